/*
 * Runs raw SQL against the manager's current database and turns the resulting Cursor into entities
 * through caller-supplied converters. The Single methods go through
 * ControlledDatabase.queryDatabase and map the cursor. The simple variants query the helper's
 * readable database directly, giving null or an empty list when it is null. Cursors are handed to
 * converters without being closed here.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor

import io.reactivex.Single

import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class RXEntityLoader<T>(private val databaseManager: AbstractDatabaseManager) : EntityLoader<T> {

    /**
     * currentDatabase is read on every call, so a switch made in the manager applies to the next
     * query.
     */
    fun getDatabase(): ControlledDatabase {
        return databaseManager.currentDatabase
    }

    override fun load(rawSql: RawSql): Single<Cursor> {
        return getDatabase().queryDatabase { database -> database.rawQuery(rawSql.sql, rawSql.array) }
    }

    override fun simpleLoad(rawSql: RawSql): Cursor? {
        return getDatabase().treespotDatabaseHelper
            .readableDatabase
            ?.rawQuery(rawSql.sql, rawSql.array)
    }

    override fun load(converter: (Cursor) -> List<T>, rawSql: RawSql): Single<List<T>> {
        return load(rawSql).map { cursor ->
            converter.invoke(cursor)
        }
    }

    override fun loadSingle(converter: (Cursor) -> T, rawSql: RawSql): Single<T> {
        return load(rawSql).map { cursor -> converter.invoke(cursor) }
    }

    override fun simpleLoadList(converter: (Cursor) -> List<T>, rawSql: RawSql): List<T> {
        val cursor = simpleLoad(rawSql)
        return cursor?.let { converter.invoke(cursor) } ?: emptyList()
    }

    override fun simpleLoad(converter: (Cursor) -> T, rawSql: RawSql): T? {
        val cursor = simpleLoad(rawSql)
        return cursor?.let { converter.invoke(cursor) }
    }
}
