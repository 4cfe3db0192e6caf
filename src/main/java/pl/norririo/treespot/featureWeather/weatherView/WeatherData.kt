/*
 * Describes a particle setup: precipitation kind, emission rate and speed.
 */
package pl.norririo.treespot.featureWeather.weatherView

interface WeatherData {
    val precipType: PrecipType
    val emissionRate: Float
    val speed: Int
}
