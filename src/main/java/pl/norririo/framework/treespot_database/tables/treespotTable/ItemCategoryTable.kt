/*
 * Holds table-qualified SQL column names for item_category and its translation table, for use in
 * select lists and join conditions.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface ItemCategoryTable {
    companion object {
        const val TABLE_NAME = "item_category"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val CSS_CLASS = "$TABLE_NAME.css_class"
            const val SLUG = "$TABLE_NAME.slug"
            const val DATE_MODIFY = "$TABLE_NAME.date_modify"
            const val TYPE = "$TABLE_NAME.type"
            const val PUBLIC_APP = "$TABLE_NAME.public_app"
            const val SEQUENCE = "$TABLE_NAME.sequence"
            const val ICON = "$TABLE_NAME.icon"
            const val MARKER = "$TABLE_NAME.marker"
        }
    }

    interface Translation {
        companion object {
            /**
             * This TABLE_NAME shadows the outer one, so the unqualified names below resolve to
             * item_category_translation.
             */
            const val TABLE_NAME = "item_category_translation"
            val ITEM_CATEGORY_ID = "$TABLE_NAME.item_category_id"
            /**
             * Carries an alias, category_name, so it suits a select list rather than a WHERE or
             * JOIN condition.
             */
            val NAME = "${ItemCategoryTable.Translation.TABLE_NAME}.name as category_name"
            val LANG = "$TABLE_NAME.lang"
            val TAGS = "$TABLE_NAME.tags"
        }
    }

}
