/*
 * Assembles an SQL query over item_category by adding columns, joins, filters and sorts to state
 * inherited from BaseSqlBuilder; each method returns the builder so calls chain. The marker and
 * public_app columns, and the public_app filter, are added only when
 * GuideApplicationDatabaseSettings reports them, which the structure checker sets from the schema.
 * Translated names come from item_category_translation joined on the builder's language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class CategorySqlBuilder : BaseSqlBuilder() {

    override fun getTableName(): String {
        return "item_category"
    }

    override fun idColumn(): String {
        return "item_category.id"
    }

    /**
     * The inner join keeps only categories that have a translation row in the current language,
     * which is bound as the query parameter.
     */
    fun withName(): CategorySqlBuilder {
        joins.add(
                InnerJoin(
                        joinTableName = "item_category_translation",
                        on1 = "item_category.id",
                        on2 = ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                        where = Where.SimpleWhere("${ItemCategoryTable.Translation.LANG} = ?", language)
                )
        )

        columns.add(ItemCategoryTable.Translation.NAME)
        return this
    }

    fun withType(): CategorySqlBuilder {
        columns.add("item_category.type")
        return this
    }

    fun withParentId(): CategorySqlBuilder {
        columns.add("item_category.parent_id")
        return this
    }

    fun withDateModify(): CategorySqlBuilder {
        columns.add("item_category.date_modify")
        return this
    }

    fun withSequence(): CategorySqlBuilder {
        columns.add("item_category.sequence")
        return this
    }

    fun withIcon(): CategorySqlBuilder {
        columns.add("item_category.icon")
        return this
    }

    /**
     * When the flag is off the call does nothing, so callers cannot rely on a marker column being
     * present in results.
     */
    fun withMarker(): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.itemCategoryMarkerEnabled) {
            columns.add("item_category.marker")
        }
        return this
    }

    fun withPublicApp(): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.publicAppEnabled) {
            columns.add("item_category.public_app")
        }
        return this
    }

    /**
     * Selects every optional field except sequence; marker and public_app still depend on their
     * settings.
     */
    fun withAll(): CategorySqlBuilder {
        withName()
                .withParentId()
                .withPublicApp()
                .withDateModify()
                .withType()
                .withIcon()
                .withMarker()
        return this
    }

    fun filterByType(func: (String) -> FilterOption): CategorySqlBuilder {
        filterCreator.addToFilter("item_category.type", func)
        return this
    }

    fun filterByParentId(func: (String) -> FilterOption): CategorySqlBuilder {
        filterCreator.addToFilter("item_category.parent_id", func)
        return this
    }

    /**
     * The inner join on item yields one row per matching item and drops categories that have no
     * item.
     */
    fun filterByItemId(func: (String) -> FilterOption): CategorySqlBuilder {
        joins.add(
                InnerJoin(
                        joinTableName = "item",
                        on1 = "item.category_id",
                        on2 = "item_category.id"
                )
        )

        filterCreator.addToFilter("item.id", func)
        return this
    }

    /**
     * Left outer joins keep a category reachable through either item.category_id or
     * item_has_category; func is called twice, once per id column, and the two filters are
     * combined with OR, so a match on either path is enough. Example: a category linked to item 7
     * only through item_has_category still matches when func builds an equality with 7.
     */
    fun filterByItemIdFromItemHasCategory(func: (String) -> FilterOption): CategorySqlBuilder {
        joins.add(
                LeftOuterJoin(
                        joinTableName = "item",
                        on1 = "item.category_id",
                        on2 = "item_category.id"
                )
        )

        joins.add(
                LeftOuterJoin(
                        joinTableName = "item_has_category",
                        on1 = "item_category.id",
                        on2 = "item_has_category.category_id"
                )
        )

        val itemIdFilter = func("item.id")
        val itemHasCategoryIdFilter = func("item_has_category.item_id")


        filterCreator.addToFilter(itemIdFilter.addOr(itemHasCategoryIdFilter))
        return this
    }

    /**
     * If public_app is absent, no filter is added and results are not narrowed.
     */
    fun filterByPublicApp(func: (String) -> FilterOption): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.publicAppEnabled) {
            filterCreator.addToFilter("item_category.public_app", func)
        }
        return this
    }

    /**
     * Besides the filter, it registers the translation table and the same language-restricted join
     * that withName adds.
     */
    fun filterByName(func: (String) -> FilterOption): CategorySqlBuilder {
        filterCreator.addToFilter("${ItemCategoryTable.Translation.TABLE_NAME}.name", func)
        tables.add("item_category_translation")
        joins.add(
                InnerJoin(
                        joinTableName = "item_category_translation",
                        on1 = "item_category.id",
                        on2 = ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                        where = Where.SimpleWhere("${ItemCategoryTable.Translation.LANG} = ?", language)
                )
        )
        return this
    }

    /**
     * func receives the qualified column name and returns the sort option to add.
     */
    fun sortBySequence(func: (String) -> SortOption): CategorySqlBuilder {
        sortCreator.addToSorter(func("item_category.sequence"))
        return this
    }

    fun sortByParentId(func: (String) -> SortOption): CategorySqlBuilder {
        sortCreator.addToSorter(func("item_category.parent_id"))
        return this
    }
}
