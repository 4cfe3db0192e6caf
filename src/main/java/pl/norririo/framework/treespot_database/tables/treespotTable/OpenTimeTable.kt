/*
 * Gives open_time column names qualified through col, so col("open") yields open_time.open and
 * stays distinct from same-named columns of other tables in joins.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface OpenTimeTable {
    companion object {
        const val TABLE_NAME = "open_time"
    }

    interface Columns {
        companion object {
            private fun col(column: String) = "${TABLE_NAME}.$column"

            val ID = col("id")
            val OPEN_TIME_PERIOD_ID = col("open_time_period_id")
            val DAY = col("day")
            val OPEN = col("open")
            val CLOSE = col("close")
        }
    }
}
