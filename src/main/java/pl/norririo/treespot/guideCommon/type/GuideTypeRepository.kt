package pl.norririo.treespot.guideCommon.type

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId

interface GuideTypeRepository {
    /**
     * What kind of item [itemId] is; CategoryType.ERROR when the guide has no such item.
     */
    suspend fun getType(itemId: ItemId): CategoryType
}
