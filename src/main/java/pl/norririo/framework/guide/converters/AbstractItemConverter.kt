/*
 * Adds six detail columns to the simple item converter. getColumns appends their names after the
 * sixteen inherited ones. convert lets the parent fill its fields first, then reads the new
 * columns by offset from the position the parent returns. The appended names and these offsets
 * must stay in the same order, because fastConvertToList builds indexes from getColumns.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Reads the detail columns of an item after the simple ones.
 */
abstract class AbstractItemConverter<T : AbstractItem> : AbstractSimpleItemConverter<T>() {

    override fun getColumns(): MutableList<String> = super.getColumns().apply {
        addAll(listOf("item_translation.description", "item.type", "is_in_planner", "event.date_start", "event.date_end", "event.object_id"))
    }

    override fun convert(cursor: Cursor, entity: T): Int {
        val start = super.convert(cursor, entity)
        val indexes = indexes
        indexes[start].takeIf { it != -1 }?.let { entity.description = cursor.getNullableString(it) }
        indexes[start + 1].takeIf { it != -1 }?.let { index ->
            val type = cursor.getNullableString(index)
            // Stored type text that matches no CategoryType name becomes ERROR.
            entity.categoryType = CategoryType.values().firstOrNull { it.name == type } ?: CategoryType.ERROR
        }
        // is_in_planner counts the item's planner rows.
        indexes[start + 2].takeIf { it != -1 }?.let { entity.isInPlanner = cursor.getInt(it) > 0 }
        indexes[start + 3].takeIf { it != -1 }?.let { entity.dateStart = cursor.getDate(it) }
        indexes[start + 4].takeIf { it != -1 }?.let { entity.dateEnd = cursor.getDate(it) }
        indexes[start + 5].takeIf { it != -1 }?.let { entity.objectId = cursor.getInt(it) }
        // Moves past its six columns: after the parent's 16, this returns 22, which is where a
        // subclass's own columns would begin.
        return start + 6
    }
}
