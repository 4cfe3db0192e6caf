/*
 * Builds a MAX(column) select clause and finds its result in a cursor; getIndex and getMaxClause
 * share the default alias, so overriding one means matching the other.
 */
package pl.norririo.framework.treespot_database

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeTableName

class MaxClause(val column: String) {

    fun getMaxClause(alias: String = "max${column.removeTableName()}"): String {
        return "MAX($column) as $alias"
    }

    fun getSelectMaxClause(): String {
        return "SELECT ${getMaxClause()}"
    }

    fun getIndex(cursor: Cursor, alias: String = "max${column.removeTableName()}"): Int {
        return cursor.getColumnIndex(alias)
    }
}
