/*
 * Serves weather for a position from an in-memory copy of the last successful network result,
 * fetching through NetworkWeatherLoader when that copy is stale or too far away. State is one
 * position/response pair, replaced only by a Loaded result.
 */
package pl.norririo.library.weatherEngineLibrary.loader

import java.util.Date
import kotlin.math.abs
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.weatherEngineLibrary.Api

internal class CachedWeatherLoader(api: Api) : WeatherLoader {

    private val networkWeatherLoader = NetworkWeatherLoader(api)
    /**
     * Written together with lastPosition, and only on success, so a Failure never replaces the
     * cached pair.
     */
    private var lastWeatherResponse: WeatherResponse? = null
    private var lastPosition: LatLngAlt? = null

    override suspend fun load(
        position: LatLngAlt,
    ): WeatherResponse = if (shouldLoadFromCache(position)) lastWeatherResponse ?: loadWeatherAndSaveInCache(position) else loadWeatherAndSaveInCache(position)

    private suspend fun loadWeatherAndSaveInCache(
        position: LatLngAlt,
    ) = networkWeatherLoader
        .load(position)
        .also { response ->
            if (response is WeatherResponse.Loaded) {
                lastWeatherResponse = response
                lastPosition = position
            }
        }

    /**
     * A cache hit requires a stored Loaded response under 10 km away whose first weather time is
     * within an hour of now, e.g. 30 minutes apart gives a hit.
     */
    private fun shouldLoadFromCache(
        position: LatLngAlt,
    ): Boolean {
        val lastPosition = lastPosition
        val lastWeatherResponse = lastWeatherResponse as? WeatherResponse.Loaded

        if (lastPosition != null && lastWeatherResponse != null) {
            val distance = position.distanceToPoint(lastPosition)

            val currentTimestamp = Date().time.milliseconds
            // With no weathers the time falls back to zero, which is far from now, so the check
            // fails.
            val weatherTimestamp = lastWeatherResponse.weathers.firstOrNull()?.time ?: 0.milliseconds

            val timeDifferenceBiggerThanHour = abs(weatherTimestamp.inMinutes - currentTimestamp.inMinutes) > 1.hours.inMinutes

            return distance < 10.kilometers && !timeDifferenceBiggerThanHour
        }
        return false
    }
}
