/*
 * Runs a raw query synchronously on the manager's current database and returns the cursor, or null
 * when the readable database is null.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor

import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

internal class SimpleDatabaseLoader(private val databaseManager: AbstractDatabaseManager) :
    SimpleLoader {

    override fun simpleLoad(rawSql: RawSql): Cursor? {
        return databaseManager.currentDatabase
            .treespotDatabaseHelper
            .readableDatabase
            ?.rawQuery(rawSql.sql, rawSql.array)
    }
}
