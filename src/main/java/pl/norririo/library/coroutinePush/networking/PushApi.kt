package pl.norririo.library.coroutinePush.networking

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Calls of the push server. The urls are relative to the app's Retrofit base url, so the path
 * given to CoroutinePush.initialize decides where they go.
 */
internal interface PushApi {

    @FormUrlEncoded
    @POST
    suspend fun subscribe(
        @Url url: String,
        @Field("token") token: String,
        @Field("event") event: String,
        @Field("language") language: String
    ): Response<ResponseBody>

    @FormUrlEncoded
    @POST
    suspend fun unsubscribe(
        @Url url: String,
        @Field("token") token: String,
        @Field("event") event: String
    ): Response<ResponseBody>

    /**
     * Answers a JSON array of event names.
     */
    @GET
    suspend fun getEvents(@Url url: String, @Query("token") token: String): Response<ResponseBody>
}

/**
 * Only network failures are caught; any 2xx answer is a success.
 */
internal suspend fun executePushCall(call: suspend () -> Response<ResponseBody>): PushApiResponse {
    return try {
        val response = call()
        if (response.isSuccessful) {
            PushApiResponse.Success
        } else {
            PushApiResponse.ServerError(response.code(), response.errorBody()?.string())
        }
    } catch (e: IOException) {
        PushApiResponse.Failure(e)
    }
}
