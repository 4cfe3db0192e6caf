/*
 * Holds the factor that derives rain particle speed from snow speed.
 */
package pl.norririo.treespot.featureWeather.weatherView

internal object EnumConstants {

    const val RAIN_SPEED_COEFFICIENT = 11.0 / 3
}
