package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface ModifierRepresentationRepository {
    /**
     * The filters and sorts offered for items of [categoryType], in the state [modifiers] put them.
     */
    suspend fun get(categoryType: CategoryType, modifiers: List<ItemModifier>): List<ModifierViewRepresentation>
}
