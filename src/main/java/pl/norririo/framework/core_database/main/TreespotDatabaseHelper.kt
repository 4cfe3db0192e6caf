package pl.norririo.framework.core_database.main

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import pl.norririo.framework.core_database.exception.QueryOnMainThreadException

/**
 * Opens the database file of [configuration]. The structure is not made here but from the
 * structure asset (SimpleDatabaseCreator), so onCreate and onUpgrade leave the file as it is.
 */
class TreespotDatabaseHelper(
    context: Context,
    val configuration: DatabaseConfiguration
) : SQLiteOpenHelper(context, configuration.dataBaseName, null, configuration.dataBaseVersion) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Throws QueryOnMainThreadException when called on the main thread.
     */
    fun checkIfOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
    }

    fun hasTable(tableName: String): Boolean =
        readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(tableName))
            .use { it.count > 0 }

    fun rawQuery(sql: String, args: Array<String>): Cursor = readableDatabase.rawQuery(sql, args)
}
