/*
 * Defines the three outcomes of an article load and how each turns the previous view state into
 * the next one. Each copies lastState and sets exactly one of the success, error and loading
 * flags, changing articleDetail only on a successful load.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.framework.mall.entity.Article
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class ArticleContentDetailViewResult :
    ViewResult<ArticleContentDetailViewState> {

    class OnArticleLoaded(private val articleDetail: Article) : ArticleContentDetailViewResult() {

        override fun toViewState(
            lastState: ArticleContentDetailViewState
        ): ArticleContentDetailViewState {
            getLastCachedLocation()

            return lastState.copy(
                articleDetail = articleDetail,
                showSuccess = true,
                showError = false,
                showLoading = false
            )
        }
    }

    /**
     * Keeps articleDetail, so once article 5 is loaded a reload shows loading with article 5 still
     * in state, and reloadArticle can keep reading its id.
     */
    object LoadingStarted : ArticleContentDetailViewResult() {

        override fun toViewState(
            lastState: ArticleContentDetailViewState
        ): ArticleContentDetailViewState = lastState.copy(
            showSuccess = false,
            showError = false,
            showLoading = true
        )
    }

    /**
     * requestFailure is stored but not copied into the state; only showError reaches the view.
     */
    class ErrorOccured(val requestFailure: RequestFailure) :
        ArticleContentDetailViewResult() {
        override fun toViewState(
            lastState: ArticleContentDetailViewState
        ): ArticleContentDetailViewState = lastState.copy(
            showSuccess = false,
            showError = true,
            showLoading = false
        )
    }
}
