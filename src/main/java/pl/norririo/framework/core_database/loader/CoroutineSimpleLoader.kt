package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

interface CoroutineSimpleLoader {
    /**
     * Runs the query once the database's data is ready.
     */
    suspend fun load(rawSql: RawSql): Cursor
}
