package pl.norririo.treespot.coretreespotbridge.webView

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.NavController
import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.android_utils_library.openDialer
import pl.norririo.library.android_utils_library.openEmail

/**
 * Links of a description leave the WebView: a deep link of navController's graph opens its screen,
 * "tel:" the dialer, "mailto:" the mail app, http(s) the browser. Other links load in place.
 */
class CustomWebViewClient(
    private val context: Context,
    private val navController: NavController?
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean =
        openLink(request.url)

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        url != null && openLink(Uri.parse(url))

    private fun openLink(uri: Uri): Boolean {
        when {
            navController?.graph?.hasDeepLink(uri) == true -> navController.navigate(uri)
            uri.scheme == "tel" -> context.openDialer(uri.schemeSpecificPart)
            uri.scheme == "mailto" -> context.openEmail(uri.schemeSpecificPart)
            uri.scheme == "http" || uri.scheme == "https" -> context.openBrowser(uri.toString())
            else -> return false
        }
        return true
    }
}
