package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

interface SimpleLoader {
    /**
     * Runs the query at once on the calling thread.
     */
    fun simpleLoad(rawSql: RawSql): Cursor?
}
