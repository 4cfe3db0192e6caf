/*
 * Fetches events for a raw SQL query and passes them, processed with the loader's current
 * modifiers, to onLoaded.
 */
package pl.norririo.treespot.commonModel.loaders.loader

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

suspend fun DefaultEventLoader.handleEventQuery(rawSql: RawSql) {
    val events = eventRepository.getEvents(rawSql)
    onLoaded(outHandler.handle(currentModifiers, events))
}
