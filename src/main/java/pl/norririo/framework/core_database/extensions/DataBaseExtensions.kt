/*
 * Extension helpers that resolve Cursor columns by names that may carry a "table." prefix, pass
 * the index or parsed value to a caller-supplied setter, and build ContentValues for inserts. The
 * prefix is stripped before the lookup. The setter variants differ in which exceptions they
 * swallow, so a missing column either runs a default, is skipped quietly, or propagates. Dates
 * default to the pattern "yyyy-MM-dd HH:mm:ss".
 */
package pl.norririo.framework.core_database.extensions

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, which runs
 * settingDefaultFunction instead; the same exception thrown inside settingFunction also lands
 * there.
 */
fun Cursor.getIndexWithDefaultValue(columnName: String, settingDefaultFunction: () -> Unit, settingFunction: (Int) -> Unit) {
    try {
        settingFunction.invoke(getIndexFromTreespotColumnOrThrow(columnName))
    } catch (e: IllegalArgumentException) {
        settingDefaultFunction.invoke()
    }
}

/**
 * Any nonzero integer reads as true, so 2 gives true and 0 gives false.
 */
fun Cursor.getBoolean(index: Int) = getInt(index) != 0

fun Cursor.getIndexAndSetValue(columnName: String, settingFunction: (Int) -> Unit) {
    try {
        settingFunction.invoke(getIndexFromTreespotColumnOrThrow(columnName))
    } catch (e: Exception) {
        // A missing column or an IllegalStateException ends the call with nothing set; every other
        // exception is rethrown.
        if (e is IllegalStateException || e is IllegalArgumentException) {
            return
        } else {
            throw e
        }
    }
}

/**
 * Unlike the OrThrow variant, this returns -1 for an unknown column, and "orders.id" looks up
 * "id".
 */
fun Cursor.getIndexFromTreespotColumn(columnName: String) =
    this.getColumnIndex(if (columnName.contains(".")) columnName.split('.').get(1) else columnName)

fun Cursor.getIndexFromTreespotColumnOrThrow(columnName: String) =
    this.getColumnIndexOrThrow(columnName.removeTableName())


/**
 * A ParseException from unparsable text propagates; only a missing column is swallowed, and then
 * the setter is not called.
 */
@Throws(ParseException::class)
fun Cursor.getIndexAndSetDate(
    columnName: String,
    dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
    settingFunction: (Date) -> Unit) = try {
    val date = dateFormat.parse(getString(getIndexFromTreespotColumnOrThrow(columnName)))
    settingFunction.invoke(date)
} catch (e: IllegalArgumentException) {
}


/**
 * A null cell and an empty cell both give null, so callers can't tell them apart.
 */
fun Cursor.getDate(index: Int, dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): Date? {
    val string = getString(index) ?: return null
    if (string.isEmpty()) return null
    return dateFormat.parse(string)
}


fun Cursor.getNullableString(index: Int) = getString(index) ?: ""


/**
 * insertWithOnConflict reports failure as -1, which is turned into an SQLException here; the
 * default CONFLICT_REPLACE replaces a row that clashes on a unique key.
 */
fun SQLiteDatabase.insertWithConflictOrThrow(tableName: String, values: Array<Pair<String, Any?>>, conflickAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE): Long {
    val result = insertWithOnConflict(tableName, null, values.toContentValues(), conflickAlgorithm)
    if (result == -1L)
        throw SQLException()
    return result
}

/**
 * Each value goes to the put overload for its runtime type and null becomes SQL NULL; any other
 * type, such as Date, throws.
 */
fun Array<out Pair<String, Any?>>.toContentValues() : ContentValues {
    val cv = ContentValues()
    for ((key, value) in this) {
        when (value) {
            null -> cv.putNull(key)
            is Boolean -> cv.put(key, value)
            is Byte -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Short -> cv.put(key, value)
            is String -> cv.put(key, value)
            else -> throw IllegalArgumentException("Non-supported value type: ${value::class.java.name}")
        }
    }
    return cv
}

/**
 * Only the part after the first dot is kept, so "a.b.c" becomes "b".
 */
fun String.removeTableName() = if (contains(".")) split('.').get(1) else this
@JvmName("removeTableNameOf")
fun removeTableName(column: String) = column.removeTableName()
/**
 * "name as n" becomes "n".
 */
fun String.removeIfAlias() = if (contains(" as ")) split(" as ").get(1) else this
