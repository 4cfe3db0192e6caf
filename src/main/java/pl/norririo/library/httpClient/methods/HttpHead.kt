/*
 * Sends a HEAD request through Ktor, with the caller's block setting up the request, and returns
 * the response received as T wrapped in Ok, or an Err holding the HttpError that mapCallError
 * builds from whatever the call threw.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.head
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

// Any failure of the call is turned into an HttpError instead of being thrown.
suspend inline fun <reified T> HttpClient.tryToHead(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> = runCatching {
    // If the coroutine was cancelled, ensureActive in the error branch rethrows that cancellation,
    // so it propagates instead of being mapped to an HttpError.
    head<T>(urlString, block)
}.mapError { currentCoroutineContext().ensureActive(); it.mapCallError() }
