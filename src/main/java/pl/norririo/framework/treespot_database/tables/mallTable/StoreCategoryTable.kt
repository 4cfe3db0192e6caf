/*
 * Names the store category table and its translation table for SQL. Each translation column is
 * written with its table prefix, such as store_category_translation.title, so joins stay
 * unambiguous.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface StoreCategoryTable {
    companion object {
        const val TABLE_NAME = "store_category"
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "store_category_translation"
            const val STORE_CATEGORY_ID = "$TABLE_NAME.store_category_id"
            const val LANG = "$TABLE_NAME.lang"
            const val TITLE = "$TABLE_NAME.title"
        }
    }
}
