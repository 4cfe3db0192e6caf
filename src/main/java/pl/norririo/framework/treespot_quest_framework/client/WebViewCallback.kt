package pl.norririo.framework.treespot_quest_framework.client

/**
 * What a task page asked for through its quest:// links.
 */
sealed class WebViewCallback {
    class SuccessCallback : WebViewCallback()
    class FailCallback : WebViewCallback()
    class ArCallback : WebViewCallback()
    class QrCallback : WebViewCallback()
    class YouTubeCallback : WebViewCallback()

    /** The page asks for the answer to its question [index]. */
    class PromptCallback(val index: Int) : WebViewCallback()
}
