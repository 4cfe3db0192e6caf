package pl.norririo.library.coroutinePush.pushMessage

/**
 * A received push: the notification texts, if the message had any, and its data payload.
 */
data class PushMessage(
    val title: String?,
    val body: String?,
    val data: Map<String, String>
)
