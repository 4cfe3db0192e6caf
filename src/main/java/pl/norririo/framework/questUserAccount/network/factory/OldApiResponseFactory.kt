package pl.norririo.framework.questUserAccount.network.factory

import org.json.JSONObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * Makes the response of a call to the old park api, which answers 200 with
 * `{"status": "ok", "data": ...}` or `{"status": "error", "message": ...}`; any other code is a
 * server error.
 */
abstract class OldApiResponseFactory<T> {

    /** [json] is the answer's data. */
    abstract fun createSuccessResponse(json: String): T

    abstract fun createFailureResponse(json: String): T

    abstract fun createServerError(errorJson: String): T

    abstract fun createRequestError(failure: RequestFailure): T

    fun createResponse(code: Int, body: String): T {
        if (code != 200) return createServerError(body)
        val json = JSONObject(body)
        return if (json.optString("status") == "ok") createSuccessResponse(json.get("data").toString()) else createFailureResponse(body)
    }
}
