package pl.norririo.framework.core_treespot_framework.update.networking

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface UpdateTimeApi {
    /**
     * The JSON object of the times (ms) the park api's data last changed, by kind.
     */
    @GET("api/update/time")
    fun getLastUpdateTime(): Call<ResponseBody>
}
