package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface ArticleRepository {
    /**
     * The articles of the rows [sql] selects; [onItemCreated] sees each row before its article is
     * made and may add custom attributes.
     */
    suspend fun getArticles(sql: RawSql, onItemCreated: (PrimitivesModifier) -> Unit = {}): List<Article>
}
