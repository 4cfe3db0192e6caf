package pl.norririo.treespot.guideCommon.event.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId

interface EventRepository {
    /**
     * The events of the rows [sql] selects (an ItemSqlBuilder query with the event attributes).
     */
    suspend fun getEvents(sql: RawSql): List<Event>

    suspend fun getEventDetail(itemId: ItemId): EventDetail
}
