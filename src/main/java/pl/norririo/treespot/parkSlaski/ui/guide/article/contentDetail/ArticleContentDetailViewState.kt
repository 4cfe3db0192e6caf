/*
 * Holds the loaded article plus three display flags; the defaults give an empty state with every
 * flag off.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail

import pl.norririo.framework.mall.entity.Article

data class ArticleContentDetailViewState(
    val articleDetail: Article? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false
)
