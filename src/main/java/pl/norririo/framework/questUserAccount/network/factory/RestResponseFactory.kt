package pl.norririo.framework.questUserAccount.network.factory

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * Makes the response of a call to the rest api by its code: 2xx success, 4xx failure (the request
 * was refused), others a server error.
 */
abstract class RestResponseFactory<T> {

    abstract fun createSuccessResponse(json: String): T

    abstract fun createFailureResponse(json: String): T

    abstract fun createServerError(errorJson: String): T

    abstract fun createRequestError(failure: RequestFailure): T

    fun createResponse(code: Int, body: String): T = when (code) {
        in 200..299 -> createSuccessResponse(body)
        in 400..499 -> createFailureResponse(body)
        else -> createServerError(body)
    }
}
