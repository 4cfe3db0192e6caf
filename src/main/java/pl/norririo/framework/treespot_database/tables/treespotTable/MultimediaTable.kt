/*
 * Names the multimedia table and its translation table. The translation's id, language and title
 * columns are prefixed with that table's name for use in joined queries.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface MultimediaTable {
    companion object {
        const val TABLE_NAME = "multimedia"
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "multimedia_translation"
            const val MULTIMEDIA_ID = "$TABLE_NAME.multimedia_id"
            const val LANG = "$TABLE_NAME.lang"
            const val TITLE = "$TABLE_NAME.title"
        }
    }
}
