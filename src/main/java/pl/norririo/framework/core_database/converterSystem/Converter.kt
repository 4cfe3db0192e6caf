package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor

interface Converter<T> {
    /**
     * Reads every row of [cursor] into an entity and closes it.
     */
    fun fastConvertToList(cursor: Cursor): List<T>
}
