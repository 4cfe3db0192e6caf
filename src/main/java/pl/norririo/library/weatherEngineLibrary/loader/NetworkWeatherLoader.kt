/*
 * Delegates each load straight to a NetworkLoader built from the same Api, adding no caching or
 * extra handling.
 */
package pl.norririo.library.weatherEngineLibrary.loader

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.weatherEngineLibrary.Api

internal class NetworkWeatherLoader(api: Api) : WeatherLoader {

    private var networkLoader = NetworkLoader(api)

    override suspend fun load(
        position: LatLngAlt,
    ): WeatherResponse = networkLoader.load(position)
}
