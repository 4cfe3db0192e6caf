/*
 * Computes a 0–1 darkness for a Weather: 1 at or outside sunrise and sunset, 0 at midday, linear
 * in between, and 0 when either time is missing.
 */
package pl.norririo.treespot.featureWeather.weatherView

import pl.norririo.library.weatherEngineLibrary.Weather

class WeatherTime(private val weather: Weather) {

    fun computeDarkness(): Double {
        val sunrise = weather.sunrise ?: return 0.0
        val sunset = weather.sunset ?: return 0.0

        if (weather.time <= sunrise || weather.time >= sunset) {
            return 1.0
        }

        val dayLength = sunset - sunrise
        val ratioPastSunrise = (weather.time -
                sunrise).toLongMilliseconds() / dayLength.toLongMilliseconds().toDouble()

        // Example: sunrise 6:00, sunset 18:00 and time 9:00 give a ratio of 0.25, a brightness of
        // 0.5 and a darkness of 0.5.
        val brightness =
            if (ratioPastSunrise < 0.5) 2 * ratioPastSunrise else 2 * (1 - ratioPastSunrise)
        return 1 - brightness
    }
}
