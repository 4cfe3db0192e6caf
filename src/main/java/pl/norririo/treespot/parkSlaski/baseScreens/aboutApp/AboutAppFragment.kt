/*
 * Shows the about-app screen as a web view, using the layout, decorator and web view id it hands
 * to the base fragment. After the base class sets up the view, it shifts the root below the status
 * bar, shows a version label only when the arguments carry a non-empty version, and makes the web
 * view transparent with no overscroll effect.
 */
package pl.norririo.treespot.parkSlaski.baseScreens.aboutApp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getVersion
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.treespot.parkSlaski.R

class AboutAppFragment : WebViewBaseFragment() {

    override val layoutId = R.layout.fragment_about_app
    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()
    override val webViewResourceId: Int = R.id.app_web_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Push the content below the status bar
        view.setOnApplyWindowInsetsListener { v, insets ->
            val params = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The margin is set again on every insets dispatch, so it follows changes to the
                // status bar height.
                topMargin = insets.systemWindowInsetTop
            }
            view.layoutParams = params
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        val version = arguments?.getVersion()
        // A null or empty version hides the label, so no bare caption is shown.
        if (version != null && version.isNotEmpty()) {
            val versionLabel = "${getString(R.string.application_version)} $version"
            view.findViewById<TextView>(R.id.app_version)?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.app_version)?.text = versionLabel

        } else view.findViewById<TextView>(R.id.app_version)?.visibility =
            View.GONE

        // A transparent background lets the layout's own background show through the web page.
        requireView().findViewById<WebView>(R.id.app_web_view).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.app_web_view).overScrollMode =
            View.OVER_SCROLL_NEVER
    }
}
