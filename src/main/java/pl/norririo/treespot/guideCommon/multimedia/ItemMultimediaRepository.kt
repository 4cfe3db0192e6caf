package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.treespot.guideCommon.item.ItemId

interface ItemMultimediaRepository {
    /**
     * The multimedia of the item in their order.
     */
    suspend fun get(itemId: ItemId): List<ItemMultimedia>
}
