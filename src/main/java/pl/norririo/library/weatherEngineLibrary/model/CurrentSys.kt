/*
 * Country plus sunrise and sunset numbers for current-weather data.
 */
package pl.norririo.library.weatherEngineLibrary.model

internal class CurrentSys(
    val country: String,
    val sunrise: Long,
    val sunset: Long,
)
