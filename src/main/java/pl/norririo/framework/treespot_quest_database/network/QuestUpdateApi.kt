package pl.norririo.framework.treespot_quest_database.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming

/**
 * The quest data of the park api, as a ZIP whose first entry is the JSON list of update models;
 * its time is the lastModifiedQuestTime of the api's update time.
 */
interface QuestUpdateApi {
    @Streaming
    @GET("api/update/quest/data")
    fun fetchData(): Call<ResponseBody>
}
