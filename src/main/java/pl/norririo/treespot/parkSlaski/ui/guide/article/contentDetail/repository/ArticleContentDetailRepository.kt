/*
 * Declares the suspending lookup that returns one Article for a numeric id.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.repository

import pl.norririo.framework.mall.entity.Article

interface ArticleContentDetailRepository {
    suspend fun getArticle(itemId: Int): Article
}
