/*
 * Maps a cursor row onto a SimpleEvent by appending the event's start and end date columns to the
 * inherited list and reading them after the base converter's columns, parsing each string into a
 * date.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor

import pl.norririo.framework.guide.entities.SimpleEvent
import pl.norririo.framework.guide.extensions.toTreespotDate

open class SimpleEventConverter : AbstractSimpleItemConverter<SimpleEvent>() {

    override fun getColumns(): MutableList<String> {
        return super.getColumns().apply {
            addAll(
                listOf(
                    "event.date_start", "event.date_end"
                )
            )
        }
    }

    override fun createInstance(id: Int) = SimpleEvent(id)

    override fun convert(cursor: Cursor, entity: SimpleEvent): Int {
        // The base converter returns the indexes position just past its own columns, so the two
        // dates are read at that position and the next, matching the order getColumns appends
        // them.
        var startIndex = super.convert(cursor, entity)
        // an index of -1 means the column is not part of the query
        indexes[startIndex].takeIf { it != -1 }?.also {
            entity.stringDateStart = cursor.getString(it)
            entity.dateStart = entity.stringDateStart.toTreespotDate()
        }
        indexes[++startIndex].takeIf { it != -1 }?.also {
            entity.stringDateEnd = cursor.getString(it)
            entity.dateEnd = entity.stringDateEnd.toTreespotDate()
        }
        return ++startIndex
    }

}
