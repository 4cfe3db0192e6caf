/*
 * Drives two separate view-state streams for the place modifier screen: one for the modifier
 * representations and one for the place parameter options. Each stream has a result LiveData that
 * scanMap folds, via the result's toViewState, into a mediator state, starting from that state's
 * defaults. Modifier results come from the base-class callbacks onModifiersLoaded and
 * clearModifiers. Parameter results come from loadParams, which reads the repository and emits
 * either two option lists or a failure. Because resultData is internal, other code in the module
 * can push parameter results into the same stream.
 */
package pl.norririo.treespot.guideModel.place.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideModel.modifier.ModifierViewResult
import pl.norririo.treespot.guideModel.modifier.ModifierViewState

class PlaceModifiersViewModel(
    val parameterRepository: ParameterRepository,
    modifierRepository: ModifierRepresentationRepository
) : ModifiersViewModel(modifierRepository) {

    /**
     * Holds the block that loadParams runs its loading through under the key "loadParams".
     */
    private val functionBlock = LoggingFunctionBlock()
    override fun getCategoryType() = CategoryType.PLACE

    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData
    private val mutableResultData = MutableLiveData<ModifierViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceParamViewState>()
    val stateData: LiveData<PlaceParamViewState> = mutableStateData
    internal val resultData = MutableLiveData<PlaceParamViewResult>()

    init {
        // Each result is folded into the previous state; this init must stay below the LiveData
        // fields, since Kotlin runs initializers in source order and these fields would otherwise
        // still be null here.
        mutableViewStateData.scanMap(ModifierViewState(), mutableResultData, this::mapToViewState)
        mutableStateData.scanMap(PlaceParamViewState(), resultData, this::mapResultToViewState)
    }

    override fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>) {
        // postValue lets this callback run off the main thread; only the representations reach the
        // state, and the modifiers argument is not used.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Assigning value delivers the reset at once, but LiveData requires this assignment to
        // happen on the main thread.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

    fun loadParams(){
        functionBlock.executeOnce("loadParams") {
            launch {
                try {
                    val parameters = parameterRepository.getParameters()
                    // Takes the first Enum parameter with a matching id; if none matches, the
                    // options are null and become an empty list below, so a missing parameter
                    // still produces OnParamsLoaded.
                    val timeToSpendParam = parameters.filterIsInstance<Parameter.Enum>()
                        .find { it.id == TIME_TO_SPEND_ID }?.options
                    val entrancesStatusParam =
                        parameters.filterIsInstance<Parameter.Enum>().find { it.id == ENTRANCE_FEE_ACCEPTATION_ID }?.options
                    resultData.changeValue(
                        PlaceParamViewResult.OnParamsLoaded(timeToSpendParam
                            ?: listOf(), entrancesStatusParam ?: listOf())
                    )
                } catch (e: Throwable) {
                    // Any exception from the repository or the lookups is wrapped in a
                    // RequestFailure and shown as the error state instead of being rethrown.
                    resultData.changeValue(PlaceParamViewResult.ErrorOccured(RequestFailure(e)))
                }
            }
        }
    }

    private fun mapToViewState(lastState: ModifierViewState, result: ModifierViewResult) =
        result.toViewState(lastState)

    private fun mapResultToViewState(lastState: PlaceParamViewState, result: PlaceParamViewResult) =
        result.toViewState(lastState)

    private companion object {
        // These ids are compared with Parameter.Enum ids in loadParams.
        const val TIME_TO_SPEND_ID = 7
        const val ENTRANCE_FEE_ACCEPTATION_ID = 9
    }
}
