/*
 * Runs a Retrofit call synchronously and turns its outcome into a single result type T, with
 * subclasses deciding how a success body, a server error body or a thrown exception becomes T.
 */
package pl.norririo.framework.core.network

import java.io.IOException

import okhttp3.ResponseBody

import pl.norririo.library.mvvm.architecture.error.RequestFailure

import retrofit2.Call

abstract class NetworkResponseFactory<T> {
    fun executeAndParseCall(callCreator: () -> Call<ResponseBody>): T {
        return try {
            val response = callCreator()
                .execute()
            if (response.isSuccessful) {
                // If a successful response has no body, the !! throws, and the catch below reports
                // it through createFailure.
                createSuccessResponse(response.body()?.string()!!)
            } else {
                // An absent error body is passed on as an empty string.
                val errorJson = response.errorBody()?.string() ?: ""
                createServerError(errorJson)
            }
        } catch (ex: Throwable) {
            // This also catches IOException thrown by the two parsing methods.
            createFailure(RequestFailure(ex))
        }
    }

    @Throws(IOException::class)
    abstract fun createSuccessResponse(json: String): T

    @Throws(IOException::class)
    abstract fun createServerError(errorJson: String): T

    abstract fun createFailure(failure: RequestFailure): T
}
