package pl.norririo.framework.core_database.loader

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Queries the current database of [databaseManager] on the IO dispatcher, waiting for its data.
 */
class DatabaseCoroutineSimpleLoader(private val databaseManager: AbstractDatabaseManager) : CoroutineSimpleLoader {

    override suspend fun load(rawSql: RawSql): Cursor = withContext(DispatcherProvider.IO) {
        databaseManager.currentDatabase.getDatabaseHelper().rawQuery(rawSql.sql, rawSql.array)
    }
}
