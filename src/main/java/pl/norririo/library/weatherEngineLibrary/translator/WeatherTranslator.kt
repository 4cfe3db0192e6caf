/*
 * Converts a numeric weather condition code into a localized description string. Codes are grouped
 * by hundreds, each hundred being one family of conditions, and each listed code selects one
 * string resource. Any other code selects the unknown resource. The text is resolved through the
 * supplied Context, so it follows that context's locale. The class holds no state beyond the
 * Context and can be called any number of times.
 */
package pl.norririo.library.weatherEngineLibrary.translator

import android.content.Context
import pl.norririo.library.weatherEngineLibrary.R

class WeatherTranslator(private val context: Context) {
    // Maps a weather condition code to its localized description.
    fun translateWeather(id: Long): String {
        // The Long is narrowed with toInt, which keeps only the low 32 bits, so a value such as
        // 4294967496 matches as 200. Codes that are not listed, such as 0 or 999, fall through to
        // weather_lib_unknown.
        val stringId = when (id.toInt()) {
            // 2xx codes are thunderstorms, graded by intensity and by whether rain or drizzle
            // comes with them.
            200 -> R.string.weather_lib_thunderstorm_with_light_rain
            201 -> R.string.weather_lib_thunderstorm_with_rain
            202 -> R.string.weather_lib_thunderstorm_with_heavy_rain
            210 -> R.string.weather_lib_light_thunderstorm
            211 -> R.string.weather_lib_thunderstorm
            212 -> R.string.weather_lib_heavy_thunderstorm
            221 -> R.string.weather_lib_ragged_thunderstorm
            230 -> R.string.weather_lib_thunderstorm_with_light_drizzle
            231 -> R.string.weather_lib_thunderstorm_with_drizzle
            232 -> R.string.weather_lib_thunderstorm_with_heavy_drizzle
            // 3xx codes are drizzle and drizzle mixed with rain.
            300 -> R.string.weather_lib_light_intensity_drizzle
            301 -> R.string.weather_lib_drizzle
            302 -> R.string.weather_lib_heavy_intensity_drizzle
            310 -> R.string.weather_lib_light_intensity_drizzle_rain
            311 -> R.string.weather_lib_drizzle_rain
            312 -> R.string.weather_lib_heavy_intensity_drizzle_rain
            313 -> R.string.weather_lib_shower_rain_and_drizzle
            314 -> R.string.weather_lib_heavy_shower_rain_and_drizzle
            321 -> R.string.weather_lib_shower_drizzle
            // 5xx codes are rain, including freezing and shower rain.
            500 -> R.string.weather_lib_light_rain
            501 -> R.string.weather_lib_moderate_rain
            502 -> R.string.weather_lib_heavy_intensity_rain
            503 -> R.string.weather_lib_very_heavy_rain
            504 -> R.string.weather_lib_extreme_rain
            511 -> R.string.weather_lib_freezing_rain
            520 -> R.string.weather_lib_light_intensity_shower_rain
            521 -> R.string.weather_lib_shower_rain
            522 -> R.string.weather_lib_heavy_intensity_shower_rain
            531 -> R.string.weather_lib_ragged_shower_rain
            // 6xx codes are snow, sleet and rain mixed with snow.
            600 -> R.string.weather_lib_light_snow
            601 -> R.string.weather_lib_snow
            602 -> R.string.weather_lib_heavy_snow
            611 -> R.string.weather_lib_sleet
            612 -> R.string.weather_lib_shower_sleet
            615 -> R.string.weather_lib_light_rain_and_snow
            616 -> R.string.weather_lib_rain_and_snow
            620 -> R.string.weather_lib_light_shower_snow
            621 -> R.string.weather_lib_shower_snow
            622 -> R.string.weather_lib_heavy_shower_snow
            // 7xx codes are atmospheric conditions such as mist, smoke, dust and fog.
            701 -> R.string.weather_lib_mist
            711 -> R.string.weather_lib_smoke
            721 -> R.string.weather_lib_haze
            731 -> R.string.weather_lib_sand_dust_whirls
            741 -> R.string.weather_lib_fog
            751 -> R.string.weather_lib_sand
            761 -> R.string.weather_lib_dust
            762 -> R.string.weather_lib_volcanic_ash
            771 -> R.string.weather_lib_squalls
            781 -> R.string.weather_lib_tornado
            // 800 is a clear sky, and 801 to 804 describe increasing cloud cover.
            800 -> R.string.weather_lib_clear_sky
            801 -> R.string.weather_lib_few_clouds
            802 -> R.string.weather_lib_scattered_clouds
            803 -> R.string.weather_lib_broken_clouds
            804 -> R.string.weather_lib_overcast_clouds
            // 9xx codes are extreme conditions. 900 reuses the tornado string of 781, and 902
            // shares the hurricane string with 962.
            900 -> R.string.weather_lib_tornado
            901 -> R.string.weather_lib_tropical_storm
            902 -> R.string.weather_lib_hurricane
            903 -> R.string.weather_lib_cold
            904 -> R.string.weather_lib_hot
            905 -> R.string.weather_lib_windy
            906 -> R.string.weather_lib_hail
            // 951 to 962 grade wind strength from calm up to hurricane. 960 has no entry, so it
            // returns the unknown string.
            951 -> R.string.weather_lib_calm
            952 -> R.string.weather_lib_light_breeze
            953 -> R.string.weather_lib_gentle_breeze
            954 -> R.string.weather_lib_moderate_breeze
            955 -> R.string.weather_lib_fresh_breeze
            956 -> R.string.weather_lib_strong_breeze
            957 -> R.string.weather_lib_high_wind_near_gale
            958 -> R.string.weather_lib_gale
            959 -> R.string.weather_lib_severe_gale
            961 -> R.string.weather_lib_violent_storm
            962 -> R.string.weather_lib_hurricane
            else -> R.string.weather_lib_unknown
        }
        // For example, id 501 selects weather_lib_moderate_rain and returns its text for the
        // context's current configuration.
        return context.getString(stringId)
    }
}
