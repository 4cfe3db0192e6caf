package pl.norririo.treespot.treespotCommon.attributes.reader

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Reads the columns of one row by name, e.g. "item.id" or "item_translation.name".
 */
interface PrimitivesReader {
    fun getString(fieldName: String): String
    fun getInt(fieldName: String): Int
    fun getNullableInt(fieldName: String): Int?
    fun getDouble(fieldName: String): Double
    fun getBoolean(fieldName: String): Boolean
    fun getNullableBoolean(fieldName: String): Boolean?

    /**
     * Null when the column is empty or does not parse with [dateFormat] (the database's form by
     * default).
     */
    fun getDate(fieldName: String, dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): Date?
}
