package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Queries the app's own pages (about the app, accessibility, rules), found by slug, with their
 * name and content in the current language.
 */
class PageSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "page"

    override fun idColumn() = "page.id"

    fun withName() = this.also {
        joinTranslation()
        columns.add("page_translation.name")
    }

    fun withContent() = this.also {
        joinTranslation()
        columns.add("page_translation.content")
    }

    fun filterBySlug(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("page.slug", func)
    }

    // Pages without a translation in the current language are left out.
    private fun joinTranslation() {
        joins.add(
            InnerJoin(
                "page_translation",
                "page.id",
                "page_translation.page_id",
                Where.SimpleWhere("page_translation.lang = ?", language)
            )
        )
    }
}
