package pl.norririo.framework.core_database.databaseUtils

import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core_database.extensions.toContentValues

/**
 * Runs [code] in one transaction: committed when it returns, rolled back when it throws.
 */
fun <T> SQLiteDatabase.transaction(code: SQLiteDatabase.() -> T): T {
    beginTransaction()
    try {
        val result = code()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/**
 * Inserts a row of column to value pairs; the row id, or -1 on failure.
 */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.insertOrThrow(tableName: String, vararg values: Pair<String, Any?>): Long =
    insertOrThrow(tableName, null, values.toContentValues())

/**
 * Inserts the row, replacing a row with the same key; throws on failure.
 */
fun SQLiteDatabase.replaceOrThrow(tableName: String, vararg values: Pair<String, Any?>): Long =
    replaceOrThrow(tableName, null, values.toContentValues())

/**
 * Deletes the rows matching [whereClause] (all rows when empty), with `{name}` placeholders bound
 * from [args]; the number of rows deleted.
 */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val (where, bound) = bindNamedArgs(whereClause, args)
    return delete(tableName, where.ifEmpty { null }, bound)
}

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>) = UpdateQueryBuilder(this, tableName, values)

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

class UpdateQueryBuilder(
    private val database: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var where: String? = null
    private var whereArgs: Array<String>? = null

    /**
     * [select] names values as `{name}`, e.g. `"(id = {id})", "id" to 5`; they are bound, not
     * written into the SQL.
     */
    fun whereArgs(select: String, vararg args: Pair<String, Any>) = apply {
        val (sql, bound) = bindNamedArgs(select, args)
        where = sql
        whereArgs = bound
    }

    /**
     * The number of rows updated.
     */
    fun exec(): Int = database.update(tableName, values.toContentValues(), where, whereArgs)
}

class SelectQueryBuilder(
    private val database: SQLiteDatabase,
    private val tableName: String,
    private val columns: Array<out String>
) {
    private var where: String? = null
    private var whereArgs: Array<String>? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>) = apply {
        val (sql, bound) = bindNamedArgs(select, args)
        where = sql
        whereArgs = bound
    }

    /**
     * Runs the query and hands the cursor to [parser]; the cursor is closed afterwards.
     */
    fun <T> exec(parser: Cursor.() -> T): T =
        database.query(tableName, if (columns.isEmpty()) null else arrayOf(*columns), where, whereArgs, null, null, null)
            .use { it.parser() }
}

/**
 * Turns `{name}` placeholders into `?` and gives the values bound to them, in order.
 */
private fun bindNamedArgs(sql: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>?> {
    val named = args.toMap()
    val bound = mutableListOf<String>()
    val replaced = Regex("\\{(\\w+)\\}").replace(sql) { match ->
        val value = named[match.groupValues[1]] ?: throw SQLException("No value for ${match.value} in $sql")
        bound += if (value is Boolean) (if (value) "1" else "0") else value.toString()
        "?"
    }
    return replaced to bound.takeIf { it.isNotEmpty() }?.toTypedArray()
}
