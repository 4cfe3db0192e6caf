/*
 * Shows content in a WebView taken from fragment arguments: inline HTML, a URL, or a slug resolved
 * through the shared view model. After the layout is inflated, a WebView is found by
 * webViewResourceId or created and added to the root. An error TextView is then added, starting
 * hidden, and handed to the WebView client. HTML and slug pages both pass through defaultDecorator
 * and load with the app's files directory as base URL. The slug subscription is kept in a
 * CompositeDisposable that is cleared when the view and the fragment are destroyed.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.core.extensions.getHTML
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.webView.DefaultWebViewClient
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.library.android_utils_library.getURL
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.loadDataWithBaseURL
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

@SuppressLint("SetJavaScriptEnabled")
open class WebViewBaseFragment : Fragment() {

    lateinit var webView: WebView
    /**
     * Subclasses override this with the id of a WebView in their layout. When the lookup yields no
     * WebView, onViewCreated creates one instead.
     */
    open val webViewResourceId: Int = 0
    @LayoutRes
    open val layoutId: Int = R.layout.simple_layout

    /**
     * Scoped to the activity, so fragments of the same activity share one view model and its page
     * stream.
     */
    open val viewModel: WebViewScreenViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(WebViewScreenViewModel::class.java)
    }

    open val defaultDecorator = WebViewDecorator()

    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are only added when the root is a ViewGroup. For any other root nothing is loaded
        // and webView stays uninitialized.
        if (view is ViewGroup) {
            // The safe cast falls back to a created WebView when the id is missing or names a view
            // of another type.
            webView = this.view?.findViewById<View>(webViewResourceId) as? WebView ?: createDefaultWebView(view)
            // Added after the WebView, so in a FrameLayout it is drawn above it. It starts GONE
            // and is passed on to DefaultWebViewClient.
            val errorViewContainer = createErrorLayout(view)
            loadDataFromArguments(webView, errorViewContainer)
        }
    }

    private fun createDefaultWebView(parent: ViewGroup): WebView {
        val wv = WebView(requireContext())
        wv.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        parent.addView(wv)
        return wv
    }

    private fun createErrorLayout(parent: ViewGroup): TextView {
        val errorView = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            val p20 = this@WebViewBaseFragment.dip(20)
            setPadding(p20, p20, p20, p20)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setBackgroundColor(requireContext().loadColor(R.color.white))
            text = getString(R.string.msg_no_internet_connection_or_other_error_try_again)
            visibility = View.GONE
        }
        parent.addView(errorView)
        return errorView
    }


    private fun loadDataFromArguments(webView: WebView, errorViewContainer: View? = null) {
        // Missing arguments or values become empty strings, which the when below treats as absent.
        val html = arguments?.getHTML().orEmpty()
        val slug = arguments?.getSlug().orEmpty()
        val url = arguments?.getURL().orEmpty()
        with(webView.settings) {
            javaScriptEnabled = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = true
        }
        // The URL here is empty when the content comes from HTML or a slug.
        webView.webViewClient = DefaultWebViewClient(errorViewContainer, url)
        val webViewSettings = TreespotApplication.settings.webViewSettings
        // Priority is HTML, then URL, then slug. For example, arguments holding both a URL and a
        // slug load only the URL, and with none of the three the WebView stays blank.
        when {
            html.isNotEmpty() -> showHtml(webViewSettings, html, webView)
            url.isNotEmpty() -> showUrl(webView, url)
            slug.isNotEmpty() -> showSlug(slug, webView)
        }
    }

    /**
     * Pushes the slug before subscribing. The view model's BehaviorSubject replays it, so the
     * later subscriber still receives it.
     */
    protected fun showSlug(slug: String, webView: WebView) {
        loadDataFromPage(slug)
        observePageEmitter(webView)
    }

    protected fun showUrl(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    protected fun showHtml(
        fontSettings: BaseWebViewSettings,
        html: String,
        webView: WebView
    ) {
        // Line spacing is passed as pixels converted from 4 dp, so it scales with screen density.
        val fixedHtml = defaultDecorator
            .removeHorizontalScroll()
            .setLineSpace(dip(4))
            .setFont(fontSettings.WEB_VIEW_FONT_PATH, fontSettings.WEB_VIEW_FONT)
            .setFontColor(fontSettings.WEB_VIEW_FONT_COLOR)
            .setFontSize(fontSettings.WEB_VIEW_FONT_SIZE)
            .build(html)
        // Relative resources in the decorated HTML resolve against the app's private files
        // directory, given as a file URI.
        webView.loadDataWithBaseURL(
            Uri.fromFile(requireContext().filesDir).toString(),
            fixedHtml
        )
    }

    private fun observePageEmitter(webView: WebView) {
        val webViewSettings = TreespotApplication.settings.webViewSettings
        // Each Page is decorated on the main thread and loaded with the same base URL as showHtml.
        // Errors are only printed, and an error ends this subscription, so later pages from the
        // stream no longer reach this fragment.
        val disposable = viewModel.pageEmitter
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { page ->
                    val correctHTML = defaultDecorator
                        .injectCSSStyle(
                            """body { overflow-x: hidden; }
                                    |img { max-width: 100%; }""".trimMargin()
                        )
                        .setLineSpace(dip(4))
                        .setFont(
                            webViewSettings.WEB_VIEW_FONT_PATH,
                            webViewSettings.WEB_VIEW_FONT
                        )
                        .setFontColor(webViewSettings.WEB_VIEW_FONT_COLOR)
                        .setFontSize(webViewSettings.WEB_VIEW_FONT_SIZE)
                        .build(page.content)
                    webView.loadDataWithBaseURL(
                        Uri.fromFile(requireContext().filesDir).toString(),
                        correctHTML
                    )
                }
            )
        // Held so that onDestroyView disposes it rather than leaving it pointing at a destroyed
        // WebView.
        compositeDisposable.add(disposable)
    }

    private fun loadDataFromPage(slug: String) {
        viewModel.loadPageBySlug(slug)
    }

    override fun onDestroyView() {
        // clear disposes current subscriptions but keeps the container usable, so a recreated view
        // can subscribe again.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are released when the view is destroyed and again when the fragment is.
        compositeDisposable.clear()
    }
}
