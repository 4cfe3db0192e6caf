/*
 * Holds the article list the article screen shows, which is empty by default.
 */
package pl.norririo.treespot.guideModel.article.list

import pl.norririo.treespot.guideCommon.article.Article

data class ArticleListViewState(val article: List<Article> = emptyList())
