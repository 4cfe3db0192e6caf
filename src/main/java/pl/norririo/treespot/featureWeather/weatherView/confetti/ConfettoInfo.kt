package pl.norririo.treespot.featureWeather.weatherView.confetti

import pl.norririo.treespot.featureWeather.weatherView.PrecipType

/**
 * What falls now; WeatherView changes it and each new confetto reads it.
 */
class ConfettoInfo(var precipType: PrecipType)
