/*
 * Immutable state of the place parameter screen; its defaults, empty lists with all flags false,
 * are the starting state of the view model's scan.
 */
package pl.norririo.treespot.guideModel.place.modifier

import pl.norririo.treespot.guideCommon.parameter.Parameter

data class PlaceParamViewState(
    val timeToSpendParam: List<Parameter.Enum.Option> = emptyList(),
    val entranceParam: List<Parameter.Enum.Option> = emptyList(),
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false
)
