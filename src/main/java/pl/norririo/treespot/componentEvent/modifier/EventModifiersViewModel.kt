/*
 * Feeds the event filter screen by folding each ModifierViewResult into the previous
 * ModifierViewState. The base ModifiersViewModel is given the EVENT category type and calls back
 * into this class with loaded representations and resets.
 */
package pl.norririo.treespot.componentEvent.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewResult
import pl.norririo.treespot.guideModel.modifier.ModifierViewState

/**
 * The event filter screen: event categories and the sort by start date.
 */
class EventModifiersViewModel(modifierRepository: ModifierRepresentationRepository) : ModifiersViewModel(modifierRepository) {

    private val resultData = MutableLiveData<ModifierViewResult>()
    private val mutableViewStateData = MediatorLiveData<ModifierViewState>()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    init {
        // scanMap starts from a default ModifierViewState, and each result derives the next state
        // from the last one.
        mutableViewStateData.scanMap(ModifierViewState(), resultData) { state, result -> result.toViewState(state) }
    }

    override fun getCategoryType() = CategoryType.EVENT

    override fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>) {
        // Only the representations are passed on; the modifiers argument is not used here.
        resultData.postValue(ModifierViewResult.Loaded(representations))
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Set with value, not postValue, so this must run on the main thread, as LiveData
        // requires.
        resultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }
}
