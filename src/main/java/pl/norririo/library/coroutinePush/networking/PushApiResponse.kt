/*
 * Outcome of executePushCall: a 2xx answer, an IOException, or another code with its error body.
 */
package pl.norririo.library.coroutinePush.networking

sealed class PushApiResponse {
    object Success : PushApiResponse()
    class Failure(val throwable: Throwable) : PushApiResponse()
    class ServerError(val code: Int, val message: String?) : PushApiResponse()
}
