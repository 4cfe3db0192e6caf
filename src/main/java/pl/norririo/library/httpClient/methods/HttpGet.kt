/*
 * Performs a GET and returns the result as T inside a Result, mapping thrown failures to HttpError
 * through mapCallError.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

suspend inline fun <reified T> HttpClient.tryToGet(
    urlString: String,
    crossinline block: HttpRequestBuilder.() -> Unit = { }
): Result<T, HttpError> {
    // The cancellation check runs before mapping, so a cancelled caller gets the exception
    // rethrown, not an error value.
    return runCatching {
        get<T>(urlString) { block() }
    }.mapError { currentCoroutineContext().ensureActive(); it.mapCallError() }
}
