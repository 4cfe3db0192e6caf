package pl.norririo.framework.core.decorators

/**
 * Wraps an HTML fragment into a page with the styles set on it. Each setter replaces its earlier
 * value, so one decorator can build page after page.
 */
open class WebViewDecorator {
    private val bodyStyles = LinkedHashMap<String, String>()
    private val cssStyles = LinkedHashSet<String>()
    private var fontFace: String? = null

    protected fun setBodyStyle(property: String, value: String) = apply { bodyStyles[property] = value }

    fun removeHorizontalScroll() = apply {
        setBodyStyle("overflow-x", "hidden")
        injectCSSStyle("img, iframe, table { max-width: 100%; height: auto; }")
    }

    fun setLineSpace(space: Int) = setBodyStyle("line-height", "calc(1em + ${space}px)")

    /**
     * [font] is the family name, [path] its file in the assets.
     */
    fun setFont(path: String, font: String) = apply {
        fontFace = "@font-face { font-family: '$font'; src: url('file:///android_asset/$path'); }"
        setBodyStyle("font-family", "'$font'")
    }

    /**
     * Any CSS colour, e.g. "#333333".
     */
    fun setFontColor(color: String) = setBodyStyle("color", color)

    fun setFontSize(size: Int) = setBodyStyle("font-size", "${size}px")

    fun setTextAligment(alignment: String) = setBodyStyle("text-align", alignment)

    fun injectCSSStyle(css: String) = apply { cssStyles += css }

    fun build(html: String): String {
        val body = bodyStyles.entries.joinToString(" ") { "${it.key}: ${it.value};" }
        val styles = listOfNotNull(fontFace, "body { $body }") + cssStyles
        return "<html><head><meta charset=\"utf-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>${styles.joinToString("\n")}</style></head><body>$html</body></html>"
    }
}
