/*
 * Holds the weather-detail screen state. The defaults describe an idle screen with no error and an
 * empty list, and results build later states from it with copy.
 */
package pl.norririo.treespot.featureWeather

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.weatherEngineLibrary.Weather

data class WeatherDetailViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val requestFailure: RequestFailure? = null,
    val showSuccess: Boolean = false,
    val weatherList: List<Weather> = emptyList()
)
