/*
 * Sends a PUT request through Ktor, with the caller's block setting up the request and any body,
 * and returns the response received as T in Ok, or an Err with the HttpError that mapCallError
 * builds from the thrown failure.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.put
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

// Any failure of the call is turned into an HttpError instead of being thrown.
suspend inline fun <reified T> HttpClient.tryToPut(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> = runCatching {
    // T is reified so the real response type reaches put; in the error branch ensureActive first
    // rethrows any cancellation of the coroutine.
    put<T>(urlString, block)
}.mapError { currentCoroutineContext().ensureActive(); it.mapCallError() }
