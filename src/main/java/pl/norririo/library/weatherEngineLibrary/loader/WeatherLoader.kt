/*
 * Suspending contract for fetching weather for one position.
 */
package pl.norririo.library.weatherEngineLibrary.loader

import pl.norririo.library.latLngAlt.LatLngAlt

interface WeatherLoader {
    suspend fun load(
        position: LatLngAlt,
    ): WeatherResponse
}
