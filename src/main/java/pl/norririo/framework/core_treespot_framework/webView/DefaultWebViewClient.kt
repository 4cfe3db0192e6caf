/*
 * Shows a supplied error view when a page fails host lookup, and decides which links stay in the
 * WebView. Each callback pair serves both older and newer platform signatures with the same rules:
 * the client's own url and one fixed address load in place, other urls containing "http" open in
 * the external browser, and the rest get default handling.
 */
package pl.norririo.framework.core_treespot_framework.webView

import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.android_utils_library.removeHTTPandHTTPS

class DefaultWebViewClient(private val errorView: View?, private val url: String) : WebViewClient() {

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        when (errorCode) {
            ERROR_HOST_LOOKUP -> errorView?.visibility = View.VISIBLE
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The error object gives its code only from API 23, so older devices rely on the
        // deprecated overload above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error?.errorCode == ERROR_HOST_LOOKUP) errorView?.visibility = View.VISIBLE
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        println("Loading request with url " + request.url)
        return when {
            // Both sides have their scheme stripped, so the http and https forms of an address
            // match; returning false lets the WebView load it itself.
            request.url.toString().removeHTTPandHTTPS() == url.removeHTTPandHTTPS() -> return false
            request.url.toString().removeHTTPandHTTPS() == "http://vendor.example/polityka-prywatnosci".removeHTTPandHTTPS() -> return false
            request.url.toString().contains("http") -> {
                view?.context?.run { openBrowser(request.url.toString()) }
                true
            }
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = when {
        url?.removeHTTPandHTTPS() == this.url.removeHTTPandHTTPS() -> false
        url.toString().removeHTTPandHTTPS() == "http://vendor.example/polityka-prywatnosci".removeHTTPandHTTPS() -> false
        url.toString().contains("http") -> {
            view?.context?.run { openBrowser(url.toString()) }
            true
        }
        else -> super.shouldOverrideUrlLoading(view, url)
    }
}
