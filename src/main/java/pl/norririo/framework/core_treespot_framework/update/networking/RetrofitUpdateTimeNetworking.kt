/*
 * Fetches the last update time with a blocking call on the given API and turns the result into an
 * UpdateTimeResponse through the factory: the body text on success, the error body text on a
 * server error, or a failure that wraps any thrown exception.
 */
package pl.norririo.framework.core_treespot_framework.update.networking

import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class RetrofitUpdateTimeNetworking(
    private val updateApi: UpdateTimeApi
) : UpdateTimeNetworking {

    override suspend fun getUpdateTime(): UpdateTimeResponse {

        val factory: NetworkResponseFactory<UpdateTimeResponse> = UpdateTimeResponseFactory()
        return try {
            val response = updateApi.getLastUpdateTime().execute()
            // A successful reply with no body throws here, and the catch below turns that into a
            // failure response.
            if (response.isSuccessful) return factory.createSuccessResponse(response.body()?.string()!!)
            else factory.createServerError(response.errorBody()?.string() ?: "")
        } catch (e: Throwable) {
            factory.createFailure(RequestFailure(e))
        }
    }
}
