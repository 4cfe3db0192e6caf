/*
 * Describes one weather condition; ForecastApi reads only its id and icon.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep

@Keep
class WeatherModel(
    val id: Long,
    val main: String,
    val description: String,
    val icon: String
)
