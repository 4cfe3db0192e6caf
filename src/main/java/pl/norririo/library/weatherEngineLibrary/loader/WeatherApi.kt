package pl.norririo.library.weatherEngineLibrary.loader

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The weather proxy: current weather and the forecast around a point, answered as one JSON object
 * `{"weather": ..., "forecast": ...}` (read as ForecastApi).
 */
internal interface WeatherApi {
    @GET("forecast")
    fun getForecast(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Double,
    ): Call<ResponseBody>
}
