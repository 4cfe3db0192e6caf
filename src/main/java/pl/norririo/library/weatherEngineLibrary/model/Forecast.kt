/*
 * Top level of a forecast reply: the city plus its list of forecast items.
 */
package pl.norririo.library.weatherEngineLibrary.model

import com.squareup.moshi.Json

internal class Forecast(
    val city: City,
    @Json(name = "cod")
    val code: String,
    val message: Double,
    val cnt: Double,
    val list: List<ForecastItem>,
)
