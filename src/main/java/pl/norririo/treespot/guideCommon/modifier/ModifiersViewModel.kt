package pl.norririo.treespot.guideCommon.modifier

import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/**
 * Model of a filter screen: it loads the filters and sorts offered for the items of
 * getCategoryType(), each in the state the given modifiers put it.
 */
abstract class ModifiersViewModel(
    private val modifierRepository: ModifierRepresentationRepository,
) : BaseCoroutineViewModel() {

    /**
     * The modifiers chosen on the screen, kept while it is recreated.
     */
    var snapshot: List<ItemModifier> = emptyList()

    abstract fun getCategoryType(): CategoryType

    fun loadForModifiers(modifiers: List<ItemModifier>) {
        launch {
            onModifiersLoaded(modifierRepository.get(getCategoryType(), modifiers), modifiers)
        }
    }

    abstract fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>)

    /**
     * Puts every filter back in the state [defaultModifiers] give it.
     */
    abstract fun clearModifiers(defaultModifiers: List<ItemModifier>)
}
