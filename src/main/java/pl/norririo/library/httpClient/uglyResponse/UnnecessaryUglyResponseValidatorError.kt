/*
 * Defines an Error whose message names the request URL; printOnConsole writes that message to
 * standard output after an "HTTP Client: " prefix.
 */
package pl.norririo.library.httpClient.uglyResponse

import io.ktor.client.request.HttpRequest

class UnnecessaryUglyResponseValidatorError(request: HttpRequest) : Error("Request for ${request.url} doesn't need UglyResponseValidator") {
    fun printOnConsole() {
        val text = "HTTP Client: $message"
        println(text)
    }
}
