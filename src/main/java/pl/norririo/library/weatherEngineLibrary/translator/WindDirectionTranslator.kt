/*
 * Turns a wind angle in degrees into a localized compass label. A null angle returns the unknown
 * string at once. Otherwise WindDirection.getWindDirection picks one of eight sectors, and
 * DescriptionType selects the abbreviated or the full resource for it. The resource id is chosen
 * first and then resolved through the Context in a single getString call at the end.
 */
package pl.norririo.library.weatherEngineLibrary.translator

import android.content.Context
import pl.norririo.library.weatherEngineLibrary.R

class WindDirectionTranslator(private val context: Context) {

    fun getWindDirection(angle: Double?, descriptionType: DescriptionType): String {
        // Null is the only input rejected here. Any numeric angle, even one outside 0 to 360, maps
        // to some sector.
        if (angle == null) return context.getString(R.string.weather_lib_unknown)
        // Each of the eight branches below reassigns this, so the unknown default is not reached
        // for a non-null angle.
        var stringId = R.string.weather_lib_unknown
        // For example, angle 200.0 falls in S, which gives weather_lib_s for SHORT and
        // weather_lib_south for LONG.
        when (WindDirection.getWindDirection(angle)) {
            WindDirection.N -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_n
                    DescriptionType.LONG -> R.string.weather_lib_north
                }
            }
            WindDirection.NE -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_ne
                    DescriptionType.LONG -> R.string.weather_lib_north_east
                }
            }
            WindDirection.E -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_e
                    DescriptionType.LONG -> R.string.weather_lib_east
                }
            }
            WindDirection.SE -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_se
                    DescriptionType.LONG -> R.string.weather_lib_south_east
                }
            }
            WindDirection.S -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_s
                    DescriptionType.LONG -> R.string.weather_lib_south
                }
            }
            WindDirection.SW -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_sw
                    DescriptionType.LONG -> R.string.weather_lib_south_west
                }
            }
            WindDirection.W -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_w
                    DescriptionType.LONG -> R.string.weather_lib_west
                }
            }
            WindDirection.NW -> {
                stringId = when (descriptionType) {
                    DescriptionType.SHORT -> R.string.weather_lib_nw
                    DescriptionType.LONG -> R.string.weather_lib_north_west
                }
            }
        }
        return context.getString(stringId)
    }
}
