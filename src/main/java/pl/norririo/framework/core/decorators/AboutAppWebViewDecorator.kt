package pl.norririo.framework.core.decorators

/**
 * For the application's own pages (about, accessibility, rules): a margin round the text and long
 * links broken to fit the screen.
 */
class AboutAppWebViewDecorator : WebViewDecorator() {
    init {
        setBodyStyle("margin", "16px")
        setBodyStyle("overflow-wrap", "break-word")
    }
}
