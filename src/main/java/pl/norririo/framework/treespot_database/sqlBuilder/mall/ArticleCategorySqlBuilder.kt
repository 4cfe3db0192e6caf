/*
 * Builds a query over article_category. Each with* call adds a selected column, and each filterBy*
 * or sortBy* call hands a column to the inherited filter or sort creator. Every method changes the
 * inherited lists and returns the same builder, so calls chain in any order. The name comes from a
 * translation table joined on the category id and limited by a parameter bound to the inherited
 * language value.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.mallTable.ArticleCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ArticleCategorySqlBuilder : BaseSqlBuilder() {

    override fun getTableName(): String = "article_category"

    override fun idColumn(): String = "article_category.id"

    /**
     * Adds the translation join with its language condition, then the name column, which only
     * resolves through that join.
     */
    fun withName(): ArticleCategorySqlBuilder {
        joins.add(
            InnerJoin(
                ArticleCategoryTable.Translation.TABLE_NAME,
                "article_category.id",
                ArticleCategoryTable.Translation.ARTICLE_CATEGORY_ID,
                Where.SimpleWhere(
                    "${ArticleCategoryTable.Translation.LANG} = ?",
                    language
                )
            )
        )
        columns.add(ArticleCategoryTable.Translation.NAME)
        return this
    }

    fun withParentId(): ArticleCategorySqlBuilder {
        columns.add("article_category.parent_id")
        return this
    }

    fun withSequence(): ArticleCategorySqlBuilder {
        columns.add("article_category.sequence")
        return this
    }


    /**
     * Selects name and parent id only; sequence has to be requested separately with withSequence.
     */
    fun withAll(): ArticleCategorySqlBuilder {
        withName()
        withParentId()
        return this
    }

    /**
     * Passes the column and the caller's function together, leaving the filter creator to apply
     * one to the other.
     */
    fun filterByParentId(func: (String) -> FilterOption): ArticleCategorySqlBuilder {
        filterCreator.addToFilter(
            "article_category.parent_id",
            func
        )
        return this
    }

    /**
     * Adds its own translation join with the language condition, so filtering by name works
     * without withName having been called.
     */
    fun filterByTitle(func: (String) -> FilterOption): ArticleCategorySqlBuilder {
        filterCreator.addToFilter("${ArticleCategoryTable.Translation.NAME}", func)
        tables.add(ArticleCategoryTable.Translation.TABLE_NAME)

        joins.add(
            InnerJoin(
                ArticleCategoryTable.Translation.TABLE_NAME,
                "article_category.id",
                ArticleCategoryTable.Translation.ARTICLE_CATEGORY_ID,
                Where.SimpleWhere(
                    "${ArticleCategoryTable.Translation.LANG} = ?",
                    language
                )
            )
        )
        return this
    }

    /**
     * The caller's function is applied here to the qualified column, and only the resulting sort
     * option is stored.
     */
    fun sortBySequence(func: (String) -> SortOption): ArticleCategorySqlBuilder {
        val column = "article_category.sequence"
        sortCreator.addToSorter(
            func(column)
        )
        return this
    }

    fun sortByParentId(func: (String) -> SortOption): ArticleCategorySqlBuilder {
        val column = "article_category.parent_id"
        sortCreator.addToSorter(
            func(column)
        )
        return this
    }
}
