/*
 * Maps each row of a query the caller built to an Article, and lets the caller act on the row
 * first through onItemCreated.
 */
package pl.norririo.treespot.guideRepository.article

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideRepository.item.loadItems
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * Articles of the guide database, read from the rows of ItemSqlBuilder queries.
 */
class SqlArticleRepository(private val simpleLoader: SimpleLoader) : ArticleRepository {

    /**
     * onItemCreated runs before toArticle on the same row, so anything it puts on the row is
     * already there when toArticle runs.
     */
    override suspend fun getArticles(sql: RawSql, onItemCreated: (PrimitivesModifier) -> Unit): List<Article> =
        simpleLoader.loadItems(sql) { onItemCreated(this); toArticle() }
}
