package pl.norririo.library.httpClient.error

import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * What the server said about a rejected request: errors of single form fields, or one message.
 */
sealed class ErrorMessageFromServer {
    data class Text(val message: String) : ErrorMessageFromServer()

    /**
     * Error messages by form field key.
     */
    data class FormErrors(val errors: Map<String, String>) : ErrorMessageFromServer() {
        fun getFor(key: String): String? = errors[key]

        companion object {
            fun empty() = FormErrors(emptyMap())
        }
    }
}

/**
 * Reads the body of the 4xx answer. A JSON object with an `errors` object of field keys and
 * messages, e.g. `{"errors": {"login": "Login taken"}}`, gives FormErrors; one with a `message`
 * gives that Text; any other body is the Text itself.
 */
suspend fun HttpError.Client.getErrorMessageFromServer(): ErrorMessageFromServer {
    val body = response.content.readRemaining().readText()
    val json = runCatching { Json.parseToJsonElement(body) }.getOrNull() as? JsonObject
        ?: return ErrorMessageFromServer.Text(body)
    val errors = json["errors"] as? JsonObject
    val message = json["message"] as? JsonPrimitive
    return when {
        errors != null -> ErrorMessageFromServer.FormErrors(errors.mapValues { it.value.jsonPrimitive.content })
        message != null -> ErrorMessageFromServer.Text(message.content)
        else -> ErrorMessageFromServer.Text(body)
    }
}
