/*
 * City block of a forecast, with "coord" and "sys" JSON keys renamed to readable property names.
 */
package pl.norririo.library.weatherEngineLibrary.model

import com.squareup.moshi.Json

internal class City(
    val id: Long,
    val name: String,
    @Json(name = "coord")
    val coordinates: Coordinates,
    val country: String,
    val population: Long?,
    @Json(name = "sys")
    val citySys: CitySys?,
)
