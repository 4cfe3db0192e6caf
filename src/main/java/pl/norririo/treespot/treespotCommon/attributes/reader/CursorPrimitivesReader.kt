/*
 * Reads typed column values from an Android Cursor through PrimitivesReader. Each column name is
 * first stripped of any table prefix and alias, then looked up. readToList and readAll advance the
 * cursor with moveToNext from wherever it currently stands and run the converter with this reader
 * as its receiver, so each getter reads the current row. A second pass over the same cursor yields
 * nothing unless the caller moves it back. The cursor is never closed here.
 */
package pl.norririo.treespot.treespotCommon.attributes.reader

import android.database.Cursor
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName

class CursorPrimitivesReader(val cursor: Cursor) : PrimitivesReader {

    override fun getString(column: String): String = cursor.getString(getIndex(column))

    override fun getInt(column: String): Int = cursor.getInt(getIndex(column))

    override fun getNullableInt(column: String): Int? {
        val idx = getIndex(column)
        // getInt cannot signal NULL, so isNull is checked before reading.
        return if (cursor.isNull(idx)) null else getInt(column)
    }

    override fun getDouble(column: String): Double = cursor.getDouble(getIndex(column))

    override fun getBoolean(column: String): Boolean = cursor.getBoolean(getIndex(column))

    override fun getNullableBoolean(column: String): Boolean? {
        val idx = getIndex(column)
        return if (cursor.isNull(idx)) null else getBoolean(column)
    }

    override fun getDate(column: String, dateFormat: SimpleDateFormat): Date? = try {
        cursor.getDate(getIndex(column), dateFormat)
    } catch (e: Exception) {
        null
    }

    /**
     * Metoda odowiedzialna za wyliczenie indexu kolumny. Obługiwane aliasy postaci np. table_name.attribute
     * lub po prostu attribute
     */
    private fun getIndex(column: String) = cursor.getColumnIndex(column.removeTableName().removeIfAlias())

    /**
     * Metoda używana do konwersji pojedynczego wiersza
     */
    fun <T : Any> readToList(converter: PrimitivesReader.() -> T?): MutableList<T> = mutableListOf<T>().apply {
        while (cursor.moveToNext()) {
            // A converter that returns null skips that row instead of adding it.
            converter(this@CursorPrimitivesReader)?.also { t -> add(t) }
        }
    }

    /**
     * Metoda używana do odczytu wartości bez zwracania
     */
    fun readAll(converter: PrimitivesReader.() -> Unit) {
        while (cursor.moveToNext()) {
            converter(this@CursorPrimitivesReader)
        }
    }
}
