package pl.norririo.treespot.guideCommon.news.repository

import pl.norririo.treespot.guideCommon.article.Article

/**
 * The park's news, newest first.
 */
interface NewsRepository {
    suspend fun getNews(): List<Article>
}
