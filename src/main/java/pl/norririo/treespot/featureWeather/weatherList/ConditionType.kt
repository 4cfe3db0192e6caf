/*
 * Pairs each weather condition kind with a drawable resource and a string resource, so a row can
 * show an icon and a label for a condition by holding only the enum constant.
 */
package pl.norririo.treespot.featureWeather.weatherList

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import pl.norririo.treespot.featureWeather.R

enum class ConditionType(@DrawableRes val drawableId: Int, @StringRes val textId: Int) {
    PRESSURE(R.drawable.ic_pressure, R.string.pressure),
    CLOUDINESS(R.drawable.ic_cloudiness, R.string.cloudiness),
    HUMIDITY(R.drawable.ic_humidity, R.string.humidity),
    RAIN(R.drawable.ic_rain, R.string.rain),
    WIND_SPEED(R.drawable.ic_wind_speed, R.string.wind_speed),
    SNOW(R.drawable.ic_snow, R.string.snow),
    WIND_DIRECTION(R.drawable.ic_wind_direction, R.string.wind_direction)
}
