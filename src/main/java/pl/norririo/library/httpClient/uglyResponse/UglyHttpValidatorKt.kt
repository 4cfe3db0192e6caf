/*
 * Supports the validator in two ways. One helper wraps an existing response and forwards every
 * property to it except status, which is rebuilt from a given code. The other installs
 * UglyHttpValidator into a client config with a Json instance.
 */
package pl.norririo.library.httpClient.uglyResponse

import io.ktor.client.HttpClientConfig
import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.json.Json

internal fun withNewCode(
    response: HttpResponse,
    code: Int
): HttpResponse {
    return object : HttpResponse() {
        override val call: HttpClientCall
            get() = response.call
        override val content: ByteReadChannel
            get() = response.content
        override val coroutineContext: CoroutineContext
            get() = response.coroutineContext
        override val headers: Headers
            get() = response.headers
        override val requestTime: GMTDate
            get() = response.requestTime
        override val responseTime: GMTDate
            get() = response.responseTime
        override val status: HttpStatusCode
            get() = HttpStatusCode.fromValue(code)
        override val version: HttpProtocolVersion
            get() = response.version
    }
}

/**
 * The given Json decodes the status object from the body of each 200 JSON response.
 */
fun HttpClientConfig<*>.addUglyResponseValidation(json: Json) {
    install(UglyHttpValidator) {
        this.json = json
    }
}
