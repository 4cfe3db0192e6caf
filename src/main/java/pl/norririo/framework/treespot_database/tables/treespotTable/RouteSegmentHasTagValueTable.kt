/*
 * Names the two columns of route_segment_has_tag_value, each qualified with the table name,
 * pairing route segment ids with tag value ids.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface RouteSegmentHasTagValueTable {
    companion object {
        val TABLE_NAME = "route_segment_has_tag_value"
    }

    interface Columns {
        companion object {
            val ROUTE_SEGMENT_ID = "$TABLE_NAME.route_segment_id"
            val ROUTE_SEGMENT_TAG_VALUE_ID = "$TABLE_NAME.route_segment_tag_value_id"
        }
    }
}
