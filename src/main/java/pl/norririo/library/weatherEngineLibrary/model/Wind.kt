/*
 * Holds a wind reading: speed is required, while the direction from key deg may be null.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class Wind(
    val speed: Double,
    @Json(name = "deg") val degrees: Double?
)
