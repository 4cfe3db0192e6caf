/*
 * Gives table-qualified column names for open_time_period, all built through one helper so every
 * name shares the same prefix.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface OpenTimePeriodTable {
    companion object {
        const val TABLE_NAME = "open_time_period"
    }

    interface Columns {
        companion object {
            /**
             * For example, col("day_start") yields open_time_period.day_start.
             */
            private fun col(column: String) = "${TABLE_NAME}.$column"

            val ID = col("id")
            val ITEM_ID = col("item_id")
            val DAY_START = col("day_start")
            val DAY_FINISH = col("day_finish")
            val MONTH_START = col("month_start")
            val MONTH_FINISH = col("month_finish")
        }
    }
}
