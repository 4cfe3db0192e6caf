/*
 * Turns each weather-detail outcome into the next view state by copying the last state and
 * overriding only some of its fields. The caller passes the previous state to toViewState and gets
 * the new one back, so any field a result does not set carries over.
 */
package pl.norririo.treespot.featureWeather

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.weatherEngineLibrary.Weather

sealed class WeatherDetailViewResult : ViewResult<WeatherDetailViewState> {

    object Loading : WeatherDetailViewResult() {
        override fun toViewState(lastState: WeatherDetailViewState): WeatherDetailViewState {
            // weatherList and requestFailure are kept, so a reload still shows earlier data.
            return lastState.copy(
                isLoading = true,
                showError = false,
                showSuccess = false
            )
        }
    }

    class WeatherLoaded(private val weatherList: List<Weather>) : WeatherDetailViewResult() {
        override fun toViewState(lastState: WeatherDetailViewState): WeatherDetailViewState {
            return lastState.copy(
                isLoading = false,
                showError = false,
                showSuccess = true,
                weatherList = weatherList
            )
        }
    }

    class Failure(
        private val requestFailure: RequestFailure
    ) : WeatherDetailViewResult() {
        override fun toViewState(lastState: WeatherDetailViewState): WeatherDetailViewState {
            // weatherList is not cleared, so after a failed refresh the last loaded list stays in
            // state while showError is true.
            return lastState.copy(
                isLoading = false,
                showError = true,
                requestFailure = requestFailure,
                showSuccess = false,
            )
        }
    }
}
