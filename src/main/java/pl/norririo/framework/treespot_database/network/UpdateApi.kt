package pl.norririo.framework.treespot_database.network

import okhttp3.ResponseBody
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming

/**
 * The park api's database update: when its data last changed, and the data itself as a ZIP whose
 * first entry is the JSON list of update models.
 */
interface UpdateApi {
    @GET("api/update/time")
    fun fetchLastUpdateTime(): Call<UpdateTimeModel>

    @Streaming
    @GET("api/update/data")
    fun fetchData(): Call<ResponseBody>
}
