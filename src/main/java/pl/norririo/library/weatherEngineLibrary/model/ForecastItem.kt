/*
 * Holds one parsed forecast entry. forecastTime reparses dt_txt on every read with the pattern
 * yyyy-MM-dd HH:mm:ss in the default time zone and returns epoch milliseconds. When parsing fails,
 * it falls back to the current time.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@Keep
internal class ForecastItem(
    @Json(name = "dt") val dataCalculationTime: Long,
    @Json(name = "main") val mainParameters: MainParameters,
    @Json(name = "weather") val weatherList: List<WeatherModel>,
    val clouds: Clouds?,
    val wind: Wind?,
    val rain: Rain?,
    val snow: Snow?,
    val sys: Sys,
    val dt_txt: String
) {
    val forecastTime: Long
        get() {
            return try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                format.parse(dt_txt).time
            } catch (e: ParseException) {
                Date().time
            }
        }
}
