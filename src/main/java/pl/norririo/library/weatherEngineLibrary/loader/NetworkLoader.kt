/*
 * Fetches a forecast from the configured Api's base URL and turns it into a WeatherResponse. The
 * call runs on the provider's IO dispatcher because Retrofit's execute() blocks. Every outcome,
 * thrown or not, ends as Loaded or Failure.
 */
package pl.norririo.library.weatherEngineLibrary.loader

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.weatherEngineLibrary.Api
import pl.norririo.library.weatherEngineLibrary.model.ForecastApi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class NetworkLoader(
    private val api: Api,
) {

    /**
     * Built once per instance from api.url, with Moshi converting request and response bodies.
     */
    private val weatherApi: WeatherApi = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(api.url)
        .build()
        .create(WeatherApi::class.java)

    suspend fun load(
        position: LatLngAlt,
    ): WeatherResponse = withContext(DispatcherProvider.IO) {
        // Anything thrown inside, including network errors, parse errors and the null checks
        // below, becomes a Failure wrapping that error.
        runCatching {
            weatherApi
                .getForecast(
                    latitude = position.latitude,
                    longitude = position.longitude,
                    radius = api.radius,
                )
                .execute()
                .let { response ->
                    when (response.isSuccessful) {
                        true -> {
                            val jsonAdapter = Moshi.Builder()
                                .add(KotlinJsonAdapterFactory())
                                .build()
                                .adapter(ForecastApi::class.java)
                            // A missing body or a JSON null makes !! throw, which runCatching
                            // turns into a Failure; otherwise the parsed ForecastApi is mapped to
                            // a list of Weather.
                            jsonAdapter.fromJson(response.body()?.string()!!)!!.mapToWeatherList()
                                .let { WeatherResponse.Loaded(weathers = it) }
                        }
                        // A non-2xx status carries no cause of its own, so it is wrapped as a
                        // plain IllegalStateException.
                        false -> WeatherResponse.Failure(requestFailure = RequestFailure(IllegalStateException()))
                    }
                }
        }.getOrElse { error -> WeatherResponse.Failure(requestFailure = RequestFailure(error)) }
    }
}
