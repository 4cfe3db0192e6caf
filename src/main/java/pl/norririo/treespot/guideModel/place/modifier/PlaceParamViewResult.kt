/*
 * Results of loading place parameters; the view model's scanMap calls toViewState on each one to
 * build the next PlaceParamViewState from the previous one.
 */
package pl.norririo.treespot.guideModel.place.modifier

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.parameter.Parameter

sealed class PlaceParamViewResult : ViewResult<PlaceParamViewState> {

    class OnParamsLoaded(
        private val timetoSpendParam: List<Parameter.Enum.Option>,
        private val entranceParam: List<Parameter.Enum.Option>
    ) : PlaceParamViewResult() {
        override fun toViewState(lastState: PlaceParamViewState): PlaceParamViewState {
            getLastCachedLocation()
            // Replaces both option lists and marks success; any field not named here keeps its
            // last value.
            return lastState.copy(
                timeToSpendParam = timetoSpendParam,
                entranceParam = entranceParam,
                showSuccess = true, showError = false, showLoading = false
            )
        }
    }

    class ErrorOccured(val requestFailure: RequestFailure) : PlaceParamViewResult() {
        override fun toViewState(lastState: PlaceParamViewState): PlaceParamViewState {
            // Only the flags change, so option lists from an earlier successful load stay in the
            // state; the failure itself is not stored in the state.
            return lastState.copy(showSuccess = false, showError = true, showLoading = false)
        }
    }
}
