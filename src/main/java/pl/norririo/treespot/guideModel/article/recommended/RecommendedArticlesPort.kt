package pl.norririo.treespot.guideModel.article.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * What the news widget asks of the screen that hosts it.
 */
interface RecommendedArticlesPort {
    fun startArticleDetail(itemId: ItemId)
    fun openArticles()
}
