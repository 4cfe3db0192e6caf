/*
 * Gives qualified column names for route_segment_tag and its translation table, whose rows carry a
 * title per lang keyed by route_segment_tag_id.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface RouteSegmentTagTable {
    companion object {
        val TABLE_NAME = "route_segment_tag"
    }

    interface Columns {
        companion object {
            val ID = "$TABLE_NAME.id"
            val NAME = "$TABLE_NAME.name"
        }
    }

    interface Translation {
        companion object {
            /**
             * Derived from TABLE_NAME, this gives route_segment_tag_translation.
             */
            val TRANSLATION_TABLE_NAME = "${TABLE_NAME}_translation"
            val ROUTE_SEGMENT_TAG_ID = "$TRANSLATION_TABLE_NAME.route_segment_tag_id"
            val TITLE = "$TRANSLATION_TABLE_NAME.title"
            val LANG = "$TRANSLATION_TABLE_NAME.lang"
        }
    }
}
