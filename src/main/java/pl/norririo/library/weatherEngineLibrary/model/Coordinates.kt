/*
 * Latitude and longitude pair read from the short JSON keys lat and lon.
 */
package pl.norririo.library.weatherEngineLibrary.model

import com.squareup.moshi.Json

internal class Coordinates(
    @Json(name = "lon")
    val longitude: Double,
    @Json(name = "lat")
    val latitude: Double,
)
