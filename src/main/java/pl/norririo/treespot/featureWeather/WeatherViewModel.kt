/*
 * Drives the weather detail screen. load and retry start a coroutine that sends Loading and then
 * either WeatherLoaded or Failure into a conflated channel. A coroutine started in init passes
 * that channel, as a flow, to scanMapFlow along with an initial WeatherDetailViewState and
 * mapResultToViewState, targeting the view state LiveData. Every state change therefore goes
 * through the channel.
 */
package pl.norririo.treespot.featureWeather

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.flow.scanMapFlow
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.weatherEngineLibrary.loader.WeatherLoader
import pl.norririo.library.weatherEngineLibrary.loader.WeatherResponse

class WeatherViewModel(
    private val weatherLoader: WeatherLoader
) : BaseCoroutineViewModel() {

    private val block = LoggingFunctionBlock()
    private val mutableViewStateLiveData = MediatorLiveData<WeatherDetailViewState>()
    val viewStateLiveData: LiveData<WeatherDetailViewState> = mutableViewStateLiveData

    /**
     * Conflated, so send never suspends and only the newest unread result is kept; a Loading
     * followed quickly by a final result may never reach the mapper.
     */
    private val mutableResultData = Channel<WeatherDetailViewResult>(Channel.CONFLATED)

    init {
        launch {
            mutableViewStateLiveData.scanMapFlow(
                WeatherDetailViewState(),
                mutableResultData.asFlow(),
                ::mapResultToViewState
            )
        }
    }

    private fun mapResultToViewState(
        lastState: WeatherDetailViewState,
        result: WeatherDetailViewResult
    ): WeatherDetailViewState {
        // Each result type decides how it changes the previous state; this method only hands over
        // the accumulated state.
        return result.toViewState(lastState)
    }

    fun retry(position: LatLngAlt?) {
        startLoading(position)
    }

    fun load(position: LatLngAlt?) {
        // Only the first load goes through the logging block, keyed by a fixed name, so
        // executeOnce can filter repeated calls; retry calls startLoading directly every time.
        block.executeOnce("loadWeatherDetail") {
            startLoading(position)
        }
    }

    private fun startLoading(position: LatLngAlt?) {
        launch {
            try {
                mutableResultData.send(WeatherDetailViewResult.Loading)
                // A missing position ends up as a failure result through the catch below
                when (val response = weatherLoader.load(position!!)) {
                    is WeatherResponse.Loaded -> {
                        mutableResultData.send(
                            WeatherDetailViewResult.WeatherLoaded(
                                response.weathers
                            )
                        )
                    }
                    is WeatherResponse.Failure -> {
                        mutableResultData.send(
                            WeatherDetailViewResult.Failure(
                                requestFailure = response.requestFailure
                            )
                        )
                    }
                }
            } catch (e: Throwable) {
                // Any thrown exception, including the one from a null position, is wrapped in a
                // RequestFailure so the screen still receives a Failure result.
                mutableResultData.send(
                    WeatherDetailViewResult.Failure(
                        requestFailure = RequestFailure(e)
                    )
                )
            }
        }
    }
}
