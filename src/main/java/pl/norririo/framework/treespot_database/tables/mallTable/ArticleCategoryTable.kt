/*
 * Names the article category table and its translation table for SQL. Each translation column
 * carries its table prefix, such as article_category_translation.lang, so it stays unambiguous in
 * joins.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface ArticleCategoryTable {
    companion object {
        const val TABLE_NAME = "article_category"
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "article_category_translation"
            const val ARTICLE_CATEGORY_ID = "$TABLE_NAME.article_category_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
        }
    }
}
