/*
 * Carries the snow volume read from JSON key 3h, which is null when absent.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class Snow(
    @Json(name = "3h") val snowVolumeLast3h: Double?
)
