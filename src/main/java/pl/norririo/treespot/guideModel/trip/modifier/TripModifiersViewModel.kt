/*
 * Turns modifier and parameter results into view states for the trip category, using two separate
 * reducer pipelines. Modifier results posted by the overridden base-class callbacks go into
 * mutableResultData and are folded into viewStateData via mapToViewState. Parameter results from
 * loadParams go into resultData and are folded into stateData via mapResultToViewState. Each
 * pipeline starts from a default state, and each new state is derived from the previous one, so
 * results build on each other in arrival order.
 */
package pl.norririo.treespot.guideModel.trip.modifier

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

class TripModifiersViewModel(
    val parameterRepository: ParameterRepository,
    modifierRepository: ModifierRepresentationRepository,
) :
    ModifiersViewModel(modifierRepository) {

    /**
     * Tells the base class which category's modifiers this instance handles.
     */
    override fun getCategoryType() = CategoryType.TRIP

    private val functionBlock = LoggingFunctionBlock()


    private var mutableViewStateData: MediatorLiveData<ModifierViewState> =
        MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private var mutableResultData = MutableLiveData<ModifierViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceParamViewState>()
    val stateData: LiveData<PlaceParamViewState> = mutableStateData
    internal val resultData = MutableLiveData<PlaceParamViewResult>()

    /**
     * scanMap gets a starting state, a result source and a reducer. Without this wiring, results
     * pushed into either source would never reach an observed state.
     */
    init {
        mutableViewStateData.scanMap(
            ModifierViewState(),
            mutableResultData,
            ::mapToViewState
        )

        mutableStateData.scanMap(PlaceParamViewState(), resultData, ::mapResultToViewState)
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
        // postValue allows this callback to arrive off the main thread; LiveData may merge rapid
        // posts so that only the latest reaches the reducer.
        mutableResultData.postValue(ModifierViewResult.Loaded(representations))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Direct assignment must run on the main thread; the ResetToDefault result carries the
        // defaults into the next reducer step.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

     fun loadParams() {
        // Keyed by the function name, so repeated calls such as re-subscriptions start at most one
        // load through this block.
        functionBlock.executeOnce(::loadParams.name) {
            launch {
                try {
                    // Only enum parameters are searched, and only the first one whose id matches
                    // the time-to-spend setting is used. If none matches, this yields null rather
                    // than an error.
                    val options =
                        parameterRepository.getParameters().filterIsInstance<Parameter.Enum>()
                            .firstOrNull { it.id == ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID }
                            ?.options
                    // A missing parameter becomes an empty option list, so the view still gets
                    // OnParamsLoaded.
                    val result = PlaceParamViewResult.OnParamsLoaded(
                        options ?: emptyList(), emptyList()
                    )
                    resultData.changeValue(result)
                } catch (e: Throwable) {
                    resultData.changeValue(
                        PlaceParamViewResult.ErrorOccured(RequestFailure(e))
                    )
                }
            }
        }
    }

}
