package pl.norririo.treespot.coretreespotbridge.settings

/**
 * How HTML descriptions look in a WebView: WEB_VIEW_FONT is the font family and
 * WEB_VIEW_FONT_PATH its file in the assets, WEB_VIEW_FONT_COLOR a CSS colour, WEB_VIEW_FONT_SIZE
 * and WEB_VIEW_FONT_SPACING (extra line height) in pixels.
 */
abstract class BaseWebViewSettings {
    abstract val WEB_VIEW_FONT_PATH: String
    abstract val WEB_VIEW_FONT: String
    abstract val WEB_VIEW_FONT_COLOR: String
    abstract val WEB_VIEW_FONT_SIZE: Int
    abstract val WEB_VIEW_FONT_SPACING: Int
}
