/*
 * Converts a parsed response holding a current reading and a forecast into one flat list of
 * Weather values. mapToWeatherList first builds the current entry, stamped with the call time and
 * now = true. It then walks forecast.list and appends entries with now = false. Both passes apply
 * the same scaling and rounding to wind, rain and snow. Forecast entries reuse the current
 * reading's sunrise and sunset, moved onto their own day of year.
 */
package pl.norririo.library.weatherEngineLibrary.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.library.weatherEngineLibrary.Weather

/**
 * Turns the current reading plus the forecast entries into one list, with the current weather
 * first and marked now.
 */
@Keep
internal class ForecastApi(
    @Json(name = "weather") val currentWeather: CurrentWeather,
    val forecast: Forecast
) {
    /**
     * The result has the current entry at index 0, then forecast entries in list order. The first
     * forecast item is skipped, so n items give n entries in total.
     */
    fun mapToWeatherList(): List<Weather> {
        val weatherList: MutableList<Weather> = mutableListOf()

        // Sunrise and sunset are read as seconds and turned into millisecond Durations. Each is
        // null when sys or its field is missing.
        val sunrise = currentWeather.sys?.sunrise?.times(1000)?.milliseconds
        val sunset = currentWeather.sys?.sunset?.times(1000)?.milliseconds

        var windSpeed = 0
        var windDegrees: Double? = null

        // Without wind, speed stays 0 and the angle stays null. Speed is multiplied by 3.6 and
        // rounded, e.g. 5.0 gives 18. The angle is rounded to two decimals, e.g. 123.456 becomes
        // 123.46.
        currentWeather.wind?.let { wind ->
            windSpeed = Math.round(wind.speed.times(3.6)).toInt()
            windDegrees = wind.degrees?.let { Math.round(it.times(100)).div(100.0) }
        }

        val cloudiness = currentWeather.clouds?.cloudiness?.toInt() ?: 0

        // Rain and snow volumes are rounded to three decimals, e.g. 0.12345 becomes 0.123, and are
        // 0.0 when absent.
        val rainVolume = currentWeather.rain?.rainVolumeLast3h?.let { Math.round(it.times(1000)) / 1000.0 }
            ?: 0.0

        val snowVolume = currentWeather.snow?.snowVolumeLast3h?.let { Math.round(it.times(1000)) / 1000.0 }
            ?: 0.0

        // Temperature, pressure and humidity are truncated by toInt here, so 21.7 gives 21,
        // whereas forecast entries round and give 22. first() throws if the weather list is empty;
        // the icon uses firstOrNull instead.
        weatherList.add(
            Weather(
                time = Date().time.milliseconds,
                now = true,
                temperature = currentWeather.main.temperature.toInt(),
                city = currentWeather.name,
                countryCode = if (currentWeather.sys != null) currentWeather.sys.country else null,
                id = currentWeather.weather.first().id,
                pressure = currentWeather.main.pressure.toInt(),
                humidity = currentWeather.main.humidity.toInt(),
                windSpeed = windSpeed,
                windAngle = windDegrees,
                cloudiness = cloudiness,
                rain = rainVolume,
                snow = snowVolume,
                sunrise = sunrise,
                sunset = sunset,
                icon = currentWeather.weather.firstOrNull()?.icon
            )
        )

        // City and country for forecast entries come from forecast.city, not from the current
        // reading.
        forecast.list.forEachIndexed { index, forecastItem ->
            val dataCalculationTime = forecastItem.forecastTime.milliseconds

            // Calendar uses the default time zone, so the day of year taken from the forecast time
            // depends on it.
            val calendarDataCalculationTime = Calendar.getInstance().apply {
                timeInMillis = dataCalculationTime.inWholeMilliseconds
            }

            // Shift today's sunrise/sunset onto the forecast's day of year
            val sunriseCalendar = sunrise?.let { sunrise ->
                Calendar.getInstance().apply {
                    // Only DAY_OF_YEAR is replaced, so the hour, minute and year of the original
                    // sunrise or sunset are kept.
                    timeInMillis = sunrise.inWholeMilliseconds
                    set(Calendar.DAY_OF_YEAR, calendarDataCalculationTime.get(Calendar.DAY_OF_YEAR))
                }.timeInMillis.milliseconds
            }
            val sunsetCalendar = sunset?.let { sunset ->
                Calendar.getInstance().apply {
                    timeInMillis = sunset.inWholeMilliseconds
                    set(Calendar.DAY_OF_YEAR, calendarDataCalculationTime.get(Calendar.DAY_OF_YEAR))
                }.timeInMillis.milliseconds
            }

            // These values are rounded to the nearest integer, unlike the truncation used for the
            // current entry.
            val temperature = forecastItem.mainParameters.temperature.roundToInt()
            val cityName = forecast.city.name
            val country = forecast.city.country
            val weatherId = forecastItem.weatherList.first().id
            val weatherIcon = forecastItem.weatherList.firstOrNull()?.icon
            val weatherPressure = forecastItem.mainParameters.pressure.roundToInt()
            val weatherHumidity = forecastItem.mainParameters.humidity.roundToInt()

            var windSpeedForecast = 0
            var windDegreesForecast: Double? = null

            forecastItem.wind?.let { wind ->
                windSpeedForecast = wind.speed.times(3.6).roundToInt()
                windDegreesForecast = wind.degrees?.let { it.times(100).roundToInt() / 100.0 }
            }

            val cloudinessForecast = forecastItem.clouds?.cloudiness?.toInt() ?: 0

            val weatherRainForecast =
                forecastItem.rain?.rainVolumeLast3h?.let { it.times(1000).roundToInt() / 1000.0 }
                    ?: 0.0

            val weatherSnowForecast =
                forecastItem.snow?.snowVolumeLast3h?.let { it.times(1000).roundToInt() / 1000.0 }
                    ?: 0.0

            // index != 0 drops the first forecast item. The count check is always true here,
            // because the current entry was added before the loop.
            if (weatherList.count() > 0 && index != 0) {
                weatherList.add(
                    Weather(
                        time = dataCalculationTime,
                        now = false,
                        temperature = temperature,
                        city = cityName,
                        countryCode = country,
                        id = weatherId,
                        pressure = weatherPressure,
                        humidity = weatherHumidity,
                        windSpeed = windSpeedForecast,
                        windAngle = windDegreesForecast,
                        cloudiness = cloudinessForecast,
                        rain = weatherRainForecast,
                        snow = weatherSnowForecast,
                        sunrise = sunriseCalendar,
                        sunset = sunsetCalendar,
                        icon = weatherIcon
                    )
                )
            }
        }

        return weatherList
    }
}
