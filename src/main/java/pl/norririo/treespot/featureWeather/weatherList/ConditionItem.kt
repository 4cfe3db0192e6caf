/*
 * One row of the weather condition list: its type and its text.
 */
package pl.norririo.treespot.featureWeather.weatherList

data class ConditionItem(val type: ConditionType, val text: String)
