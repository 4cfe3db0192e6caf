/*
 * Cloud data, where the JSON key "all" becomes cloudiness.
 */
package pl.norririo.library.weatherEngineLibrary.model

import com.squareup.moshi.Json

internal class Clouds(
    @Json(name = "all")
    val cloudiness: Int?,
)
