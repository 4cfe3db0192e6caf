/*
 * Shows the accessibility statement in a web view, using the layout, decorator and web view id it
 * gives to the base fragment. Once the base class sets up the view, it pushes the root below the
 * status bar through a top margin and makes the web view transparent with overscroll turned off.
 */
package pl.norririo.treespot.parkSlaski.baseScreens.accessibilityStatement

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.treespot.parkSlaski.R

class AccessibilityStatementFragment : WebViewBaseFragment() {

    override val layoutId = R.layout.fragment_accessibility_statement
    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()
    override val webViewResourceId: Int = R.id.app_web_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Push the content below the status bar
        view.setOnApplyWindowInsetsListener { v, insets ->
            val params = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Applied on each insets dispatch, so the margin always equals the current status
                // bar height.
                topMargin = insets.systemWindowInsetTop
            }
            view.layoutParams = params
            insets
        }

        // Both calls look up the same web view by id, which must exist in this layout or the cast
        // call throws.
        requireView().findViewById<WebView>(R.id.app_web_view).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.app_web_view).overScrollMode =
            View.OVER_SCROLL_NEVER
    }
}
