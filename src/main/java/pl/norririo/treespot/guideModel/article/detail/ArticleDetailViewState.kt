package pl.norririo.treespot.guideModel.article.detail

import pl.norririo.treespot.guideCommon.article.ArticleDetail

/**
 * A reload keeps the article shown until the new one comes.
 */
data class ArticleDetailViewState(
    val articleDetail: ArticleDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false
)
