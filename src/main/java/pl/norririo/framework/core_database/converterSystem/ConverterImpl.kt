package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn

/**
 * Converts rows by [columns]: the cursor index of each (-1 where the query lacks it) is looked up
 * once per cursor into [indexes], in the same order, and [convert] reads the row's values there.
 * Each row becomes the entity [createInstance] makes from its `id` column.
 */
abstract class ConverterImpl<T> : Converter<T> {

    abstract val columns: List<String>

    var indexes: List<Int> = emptyList()
        private set

    abstract fun createInstance(id: Int): T

    /**
     * Fills [entity] from the cursor's current row; returns the position in [indexes] after the
     * last one read, so a subclass can go on from there.
     */
    abstract fun convert(cursor: Cursor, entity: T): Int

    override fun fastConvertToList(cursor: Cursor): List<T> = cursor.use {
        indexes = columns.map { column -> cursor.getIndexFromTreespotColumn(column) }
        val idIndex = cursor.getColumnIndexOrThrow("id")
        val list = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) {
            val entity = createInstance(cursor.getInt(idIndex))
            convert(cursor, entity)
            list.add(entity)
        }
        list
    }
}
