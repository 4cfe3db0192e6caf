/*
 * Builds a query over store_category. The with* calls add selected columns, and the filterBy* and
 * sortBy* calls register conditions and ordering with the inherited creators; each returns the
 * same builder for chaining. The title comes from store_category_translation, joined on idColumn()
 * and limited to rows whose language column equals the inherited language parameter. Filtering by
 * store reaches through store_has_category, which links store_category.id to its category_id.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class StoreCategorySqlBuilder : BaseSqlBuilder() {

    override fun getTableName(): String = "store_category"

    override fun idColumn(): String = "store_category.id"

    /**
     * Joins the translation table before adding the title column, since that column lives in the
     * joined table.
     */
    fun withName(): StoreCategorySqlBuilder {
        joins.add(
            InnerJoin(
                "store_category_translation",
                idColumn(),
                StoreCategoryTable.Translation.STORE_CATEGORY_ID,
                Where.SimpleWhere(
                    "${StoreCategoryTable.Translation.LANG} = ?",
                    language
                )
            )
        )
        columns.add(StoreCategoryTable.Translation.TITLE)
        return this
    }

    fun withParentId(): StoreCategorySqlBuilder {
        columns.add("store_category.parent_id")
        return this
    }
    fun withSequence(): StoreCategorySqlBuilder {
        columns.add("store_category.sequence")
        return this
    }


    fun withSpriteCodes(): StoreCategorySqlBuilder {
        columns.add("store_category.sprite_codes")
        return this
    }

    /**
     * Selects title, parent id, sequence and sprite codes, which is every column this class
     * exposes.
     */
    fun withAll(): StoreCategorySqlBuilder {
        withName()
        withParentId()
        withSequence()
        withSpriteCodes()
        return this
    }

    fun filterByParentId(func: (String) -> FilterOption): StoreCategorySqlBuilder {
        filterCreator.addToFilter(
            "store_category.parent_id",
            func
        )
        return this
    }

    /**
     * Calls the caller's function on store_has_category.store_id itself, where filterByParentId
     * passes the function along instead. It then adds an inner join from the category id to
     * store_has_category.category_id, so that column is present in the query.
     */
    fun filterByStoreId(func: (String) -> FilterOption): StoreCategorySqlBuilder {
        val column = "store_has_category.store_id"

        filterCreator.addToFilter(
            func(
                column
            )
        )

        joins.add(InnerJoin("store_has_category", "store_category.id", "store_has_category.category_id"))


        return this
    }

    /**
     * Registers the title filter and adds its own translation join with the language condition, so
     * it does not depend on withName.
     */
    fun filterByTitle(func: (String) -> FilterOption): StoreCategorySqlBuilder {
        filterCreator.addToFilter("${StoreCategoryTable.Translation.TITLE}", func)
        tables.add("store_category_translation")

        joins.add(
            InnerJoin(
                "store_category_translation",
                idColumn(),
                StoreCategoryTable.Translation.STORE_CATEGORY_ID,
                Where.SimpleWhere(
                    "${StoreCategoryTable.Translation.LANG} = ?",
                    language
                )

            )
        )
        return this
    }
    fun sortBySequence(func: (String) -> SortOption): StoreCategorySqlBuilder {
        val column = "store_category.sequence"
        sortCreator.addToSorter(
            func(column)
        )
        return this
    }

    fun sortByParentId(func: (String) -> SortOption): StoreCategorySqlBuilder {
        val column = "store_category.parent_id"
        sortCreator.addToSorter(
            func(column)
        )
        return this
    }
}
