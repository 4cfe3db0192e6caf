/*
 * Keeps two separate state streams for places on the map: one for modifiers and one for place
 * parameter options. In each stream, results are written into a LiveData, and scanMap in init
 * folds them into a state that starts from its default. Modifier results come from the base-class
 * callbacks onModifiersLoaded and clearModifiers. Parameter results come from loadParams, which
 * reads the parameter repository in a coroutine and writes either the two option lists or a
 * wrapped failure.
 */
package pl.norririo.treespot.guideModel.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideModel.modifier.ModifierViewResult
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideModel.place.modifier.PlaceParamViewResult
import pl.norririo.treespot.guideModel.place.modifier.PlaceParamViewState

class MapModifiersViewModel(
    val parameterRepository: ParameterRepository,
    modifierRepresentationRepository: ModifierRepresentationRepository
) : ModifiersViewModel(modifierRepresentationRepository) {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Observers get this read-only as viewStateData; the only source wired into it is
     * mutableResultData.
     */
    private var mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private var mutableResultData = MutableLiveData<ModifierViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceParamViewState>()
    val stateData: LiveData<PlaceParamViewState> = mutableStateData

    /**
     * Both the loadParams success path and its failure path write here, and each value is folded
     * into stateData.
     */
    internal val resultData = MutableLiveData<PlaceParamViewResult>()

    init {
        // Starts from an empty ModifierViewState and passes each later ModifierViewResult, with
        // the previous state, to mapToViewState.
        mutableViewStateData.let {
            it.scanMap(
                ModifierViewState(),
                mutableResultData,
                ::mapToViewState
            )
        }

        mutableStateData.let {
            it.scanMap(
                PlaceParamViewState(),
                resultData, ::mapResultToViewState
            )
        }
    }

    /**
     * Always PLACE for this view model.
     */
    override fun getCategoryType(): CategoryType {
        return CategoryType.PLACE
    }

    internal fun mapToViewState(
        lastState: ModifierViewState,
        result: ModifierViewResult
    ): ModifierViewState {
        return result.toViewState(lastState)
    }

    internal fun mapResultToViewState(
        lastState: PlaceParamViewState,
        result: PlaceParamViewResult
    ): PlaceParamViewState {
        return result.toViewState(lastState)
    }

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    ) {
        // Uses postValue, so this may be called off the main thread; only the representations are
        // put into the result, and the modifiers list is not used.
        mutableResultData.postValue(
            ModifierViewResult.Loaded(representations)
        )
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Sets the value directly rather than posting it, so this needs to run on the main thread.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

    fun loadParams() {
        // The work is wrapped in the function block's executeOnce under the key loadParams.
        functionBlock.executeOnce("loadParams") {
            launch {
                try {
                    // Takes the first enum parameter with each id. If a parameter is missing, its
                    // options become an empty list; for example, with only the entrance parameter
                    // present, the result is OnParamsLoaded(emptyList(), entranceOptions).
                    parameterRepository.getParameters().let { parameters ->
                        parameters.filterIsInstance<Parameter.Enum>().firstOrNull { it.id == ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID }
                            ?.options.let { it ?: emptyList() }.let { params ->
                                parameters.filterIsInstance<Parameter.Enum>()
                                    .firstOrNull { it.id == ApplicationSettings.ENTRANCE_PARAMETER_ID }
                                    ?.options.let { it ?: emptyList() }
                                    .let { params2 ->
                                        resultData.changeValue(
                                            PlaceParamViewResult.OnParamsLoaded(
                                                params,
                                                params2
                                            )
                                        )
                                    }
                            }
                    }
                } catch (failure: Throwable) {
                    // Any Throwable from the repository call is wrapped in RequestFailure and sent
                    // as ErrorOccured, so the failure reaches stateData through the same fold.
                    resultData.changeValue(
                        PlaceParamViewResult.ErrorOccured(
                            RequestFailure(
                                failure
                            )
                        )
                    )
                }
            }
        }
    }
}
