package pl.norririo.library.coroutinePush.event

sealed class EventSubscribeResult {
    object Success : EventSubscribeResult()

    /**
     * The event was already subscribed with the same token, so nothing was sent.
     */
    object NotNeeded : EventSubscribeResult()
    class Failure(val throwable: Throwable) : EventSubscribeResult()
    class ServerError(val code: Int, val message: String?) : EventSubscribeResult()

    val isSuccess: Boolean
        get() = this == Success || this == NotNeeded
}
