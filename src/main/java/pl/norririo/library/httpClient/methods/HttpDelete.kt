/*
 * Wraps Ktor's DELETE in a Result so that failures become HttpError values instead of thrown
 * exceptions.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

suspend inline fun <reified T> HttpClient.tryToDelete(
    urlString: String,
    crossinline block: HttpRequestBuilder.() -> Unit = { }
): Result<T, HttpError> {
    // ensureActive in mapError throws if the coroutine was cancelled, so a cancellation surfaces
    // as an exception instead of being turned into an HttpError.
    return runCatching {
        delete<T>(urlString) { block() }
    }.mapError { currentCoroutineContext().ensureActive(); it.mapCallError() }
}
