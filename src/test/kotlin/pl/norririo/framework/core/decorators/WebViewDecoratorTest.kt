/*
 * Builds a page twice with the same AboutAppWebViewDecorator and checks the second: the HTML ends
 * up in the body, the font is loaded from the app's assets, and the body style carries margin,
 * font, colour and size.
 */
package pl.norririo.framework.core.decorators

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WebViewDecoratorTest {

    @Test
    fun pageCarriesTheStylesAndRepeatedBuildsDoNotPileThemUp() {
        val decorator = AboutAppWebViewDecorator()
        fun build(html: String) = decorator
            .injectCSSStyle("img { max-width: 100%; }")
            .setFont("fonts/lato.ttf", "Lato")
            .setFontColor("#333333")
            .setFontSize(15)
            .build(html)

        build("<p>first</p>")
        val page = build("<p>Park</p>")

        assertTrue(page.endsWith("<body><p>Park</p></body></html>"))
        assertTrue(page.contains("src: url('file:///android_asset/fonts/lato.ttf')"))
        assertTrue(page.contains("body { margin: 16px; overflow-wrap: break-word; font-family: 'Lato'; color: #333333; font-size: 15px; }"))
        // The injected rule appears once, so the second build did not add the CSS again.
        assertEquals(1, Regex("max-width: 100%").findAll(page).count())
    }
}
