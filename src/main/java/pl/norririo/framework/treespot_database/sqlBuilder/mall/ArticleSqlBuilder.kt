package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Queries articles with their title and content in the current language.
 */
class ArticleSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "article"

    override fun idColumn() = "article.id"

    fun withName() = this.also {
        joinTranslation()
        columns.add("article_translation.title")
    }

    fun withContent() = this.also {
        joinTranslation()
        columns.add("article_translation.content")
    }

    // Articles without a translation in the current language are left out.
    private fun joinTranslation() {
        joins.add(
            InnerJoin(
                "article_translation",
                "article.id",
                "article_translation.article_id",
                Where.SimpleWhere("article_translation.lang = ?", language)
            )
        )
    }
}
