/*
 * Result of a load: either the weather list, or a Failure carrying the error as a RequestFailure.
 */
package pl.norririo.library.weatherEngineLibrary.loader

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.weatherEngineLibrary.Weather

sealed class WeatherResponse {
    class Loaded(
        val weathers: List<Weather>,
    ) : WeatherResponse()

    class Failure(
        val requestFailure: RequestFailure,
    ) : WeatherResponse()
}
