package pl.norririo.framework.treespot_quest_framework.client

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class QuestWebViewClient(
    private val callback: (WebViewCallback) -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (url?.let { onTaskUrlLoading(it) } == true) {
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (request?.let { onTaskUrlLoading(it.url.toString()) } == true) {
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    private fun onTaskUrlLoading(url: String): Boolean {
        val param = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The part before the first question mark must match exactly, case included ("youTube" has
        // a capital T); anything after it is ignored except for prompt.
        when (param[0]) {
            "quest://fail" -> {
                callback(WebViewCallback.FailCallback())
            }
            "quest://success" -> {
                callback(WebViewCallback.SuccessCallback())
            }
            "quest://ar" -> {
                callback(WebViewCallback.ArCallback())
            }
            "quest://qr" -> {
                callback(WebViewCallback.QrCallback())
            }
            "quest://youTube" -> {
                callback(WebViewCallback.YouTubeCallback())
            }
            "quest://prompt" -> {
                val value = param.getOrNull(1)?.toIntOrNull() ?: return true
                callback(WebViewCallback.PromptCallback(value))
            }
            else -> return false
        }
        return true
    }

}
