/*
 * Holds the numeric main block of a reading, mapped from JSON keys such as temp and grnd_level.
 * The sea-level and ground-level pressures may be absent and then arrive as null.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class MainParameters(
    @Json(name = "temp") val temperature: Double,
    @Json(name = "temp_min") val minTemperature: Double,
    @Json(name = "temp_max") val maxTemperature: Double,
    val pressure: Double,
    @Json(name = "sea_level") val seaLevelPressure: Double?,
    @Json(name = "grnd_level") val groundLevelPressure: Double?,
    val humidity: Double
)
