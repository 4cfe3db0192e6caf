package pl.norririo.treespot.guideCommon.openSchedule

import pl.norririo.treespot.guideCommon.item.ItemId

interface OpenScheduleRepository {
    /**
     * The item's schedules, the one in force today first; empty when no hours are known.
     */
    suspend fun getForItem(itemId: ItemId): List<OpenSchedule>
}
