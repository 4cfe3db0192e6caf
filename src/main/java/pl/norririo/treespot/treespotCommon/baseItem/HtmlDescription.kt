/*
 * Wraps an HTML description string and renders it in one of two ways. The WebView path wraps the
 * markup with WebViewDecorator, using font, colour, size and spacing taken from
 * BaseWebViewSettings. The TextView path sets the HTML with clickable links. asString returns the
 * raw markup unchanged.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.text.method.LinkMovementMethod
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.treespot.coretreespotbridge.webView.CustomWebViewClient

@JvmInline
value class HtmlDescription(val description: String) {
    fun loadToWebView(
        webView: WebView,
        webViewSettings: BaseWebViewSettings,
    ) {
        with(webView) {
            // The client is created with no navController, so it gets only the view's context.
            webViewClient = CustomWebViewClient(context = context, navController = null)
            settings.defaultTextEncodingName = "utf-8"
            // A null base URL and a null history URL are used; the decorated HTML is loaded as
            // UTF-8, matching the default encoding set above.
            loadDataWithBaseURL(
                null,
                WebViewDecorator()
                    .removeHorizontalScroll()
                    .setTextAligment("justify")
                    .setFont(
                        font = webViewSettings.WEB_VIEW_FONT,
                        path = webViewSettings.WEB_VIEW_FONT_PATH
                    )
                    .setFontColor(webViewSettings.WEB_VIEW_FONT_COLOR)
                    .setFontSize(webViewSettings.WEB_VIEW_FONT_SIZE)
                    .setLineSpace(webViewSettings.WEB_VIEW_FONT_SPACING)
                    .build(description),
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    fun loadToTextView(
        textView: TextView
    ) {
        textView.apply {
            linksClickable = true
            // Without LinkMovementMethod, links in the HTML would show but would not respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
            setHtml(description)
        }
    }

    fun asString(): String = description
}
