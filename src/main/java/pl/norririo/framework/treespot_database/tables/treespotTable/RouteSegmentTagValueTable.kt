/*
 * Gives qualified column names for route_segment_tag_value, whose rows point at a tag through
 * route_segment_tag_id and carry color and style, plus its translation table.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface RouteSegmentTagValueTable {
    companion object {
        val TABLE_NAME = "route_segment_tag_value"
    }

    interface Columns {
        companion object {
            val ID = "$TABLE_NAME.id"
            val ROUTE_SEGMENT_TAG_ID = "$TABLE_NAME.route_segment_tag_id"
            val COLOR = "$TABLE_NAME.color"
            val STYLE = "$TABLE_NAME.style"
        }
    }

    interface Translation {
        companion object {
            /**
             * Yields route_segment_tag_value_translation, whose columns hold a title per lang for
             * each tag value.
             */
            val TRANSLATION_TABLE_NAME = "${TABLE_NAME}_translation"
            val ROUTE_SEGMENT_TAG_VALUE_ID = "$TRANSLATION_TABLE_NAME.route_segment_tag_value_id"
            val TITLE = "$TRANSLATION_TABLE_NAME.title"
            val LANG = "$TRANSLATION_TABLE_NAME.lang"
        }
    }
}
