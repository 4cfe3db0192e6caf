package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * No font ships in the assets, so descriptions use the WebView's sans-serif.
 */
object WebViewSettings : BaseWebViewSettings() {
    override val WEB_VIEW_FONT_PATH: String = ""
    override val WEB_VIEW_FONT: String = "sans-serif"
    override val WEB_VIEW_FONT_COLOR: String = "#424242"
    override val WEB_VIEW_FONT_SIZE: Int = 16
    override val WEB_VIEW_FONT_SPACING: Int = 4
}
