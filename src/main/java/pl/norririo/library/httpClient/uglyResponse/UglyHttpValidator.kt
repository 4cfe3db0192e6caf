/*
 * Adds a Ktor client feature that checks each 200 JSON response before the Receive phase of the
 * response pipeline by decoding its body as UglyResponseStatus. prepare builds the validator from
 * a Config whose json the install block must set. install adds a custom phase that passes each
 * response through validate. Reading drains the body channel, so validate buffers the body as text
 * and hands the next phase a new channel over the same bytes.
 */
package pl.norririo.library.httpClient.uglyResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.features.ResponseException
import io.ktor.client.features.ServerResponseException
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelinePhase
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.json.Json

class UglyHttpValidator(private val json: Json) {

    class Config {
        /**
         * Being lateinit, this must be assigned in the install block, or prepare throws when it
         * reads it.
         */
        lateinit var json: Json
    }

    // A 200 JSON response may still carry an error code in its body; such codes are rethrown as HTTP errors.
    suspend fun validate(
        container: HttpResponseContainer,
        context: HttpClientCall
    ): HttpResponseContainer {
        // A response without a Content-Type header is passed on unchanged.
        val contentType = context.response.contentType() ?: return container
        val isNeedValidation = context.response.status == HttpStatusCode.OK
                && contentType.match(ContentType.Application.Json)

        if (isNeedValidation) {
            val text = container.response.let { it as ByteReadChannel }
                .readRemaining()
                .readText()

            try {
                val status: UglyResponseStatus = json.decodeFromString(UglyResponseStatus.serializer(), text)
                if (status.isError()) {
                    // An error code outside 400..599 matches neither branch, so the body is passed
                    // on as usual.
                    when (status.code) {
                        in 400..499 -> throw ClientRequestException(withNewCode(context.response, status.code!!))
                        in 500..599 -> throw ServerResponseException(withNewCode(context.response, status.code!!))
                    }
                }
            } catch (e: Throwable) {
                // Only the HTTP errors thrown above escape. A body that fails to decode is logged
                // and passed on as if it were valid.
                if (e is ResponseException) throw e
                e.printStackTrace()
            }
            // readRemaining has drained the original channel, so a new channel over the same text
            // must replace it for later phases.
            val textBytes = text.encodeToByteArray()
            return HttpResponseContainer(
                container.expectedType,
                ByteReadChannel(textBytes)
            )
        }
        return container
    }

    companion object : HttpClientFeature<Config, UglyHttpValidator> {
        override val key: AttributeKey<UglyHttpValidator> = AttributeKey("UglyHttpValidator")

        override fun prepare(block: Config.() -> Unit): UglyHttpValidator {
            val config = Config().apply(block)
            return UglyHttpValidator(config.json)
        }

        override fun install(feature: UglyHttpValidator, scope: HttpClient) {
            val phase = PipelinePhase("BeforeValidation")
            // Inserting the phase before Receive makes the check run before the body is converted
            // to the expected type.
            scope.responsePipeline.insertPhaseBefore(HttpResponsePipeline.Receive, phase)
            scope.responsePipeline.intercept(phase) {
                proceedWith(feature.validate(subject, context))
            }
        }
    }
}
