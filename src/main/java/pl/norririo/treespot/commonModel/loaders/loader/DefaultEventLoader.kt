package pl.norririo.treespot.commonModel.loaders.loader

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler

/**
 * Loads the events the modifiers choose and hands them, filtered and sorted, to [onLoaded].
 */
class DefaultEventLoader(
    internal val eventRepository: EventRepository,
    internal val onLoaded: suspend (List<Event>) -> Unit
) {

    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    internal val outHandler = EventPositionableItemModifierHandler<Event>()

    private val inHandler = SqlItemModifierHandler(
        { ItemSqlBuilder().withSimple().withEventAttributes() },
        { rawSql -> handleEventQuery(rawSql) }
    )

    suspend fun loadEvents(modifiers: List<ItemModifier>) {
        // Stored first: handleEventQuery reads it when the events arrive.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }
}
