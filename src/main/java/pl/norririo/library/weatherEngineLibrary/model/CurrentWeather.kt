/*
 * Current-weather payload; only weather, main and name are required, the remaining blocks may be
 * absent.
 */
package pl.norririo.library.weatherEngineLibrary.model

internal class CurrentWeather(
    val weather: List<WeatherModel>,
    val main: MainParameters,
    val wind: Wind?,
    val clouds: Clouds?,
    val rain: Rain?,
    val snow: Snow?,
    val sys: CurrentSys?,
    val name: String,
)
