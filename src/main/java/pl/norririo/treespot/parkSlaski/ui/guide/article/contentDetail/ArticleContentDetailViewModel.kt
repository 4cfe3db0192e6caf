/*
 * Loads one article through the repository and exposes its screen state as LiveData. Each load
 * pushes results into resultData, and the scanMap set up in init folds them into mutableStateData
 * through mapResultToViewState, starting from a default ArticleContentDetailViewState. A coroutine
 * started in init listens for database updates and reloads the article whose id is in the current
 * state. Callers start with loadArticle.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.repository.ArticleContentDetailRepository

class ArticleContentDetailViewModel(
    private val repository: ArticleContentDetailRepository
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Holds raw results from load; within this class it is read only by the scanMap fold set up in
     * init.
     */
    private val resultData: MutableLiveData<ArticleContentDetailViewResult> = MutableLiveData()
    private val mutableStateData: MediatorLiveData<ArticleContentDetailViewState> =
        MediatorLiveData()

    val stateData: LiveData<ArticleContentDetailViewState> = mutableStateData

    init {
        mutableStateData.scanMap(
            ArticleContentDetailViewState(),
            resultData,
            ::mapResultToViewState
        )

        // Until an article has been loaded, reloadArticle finds no id, so database updates before
        // that do nothing.
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                reloadArticle()
            }
        }
    }

    @VisibleForTesting
    internal fun mapResultToViewState(
        lastState: ArticleContentDetailViewState,
        result: ArticleContentDetailViewResult
    ): ArticleContentDetailViewState =
        result.toViewState(lastState)

    /**
     * Goes through functionBlock under the key "loadArticle", whereas database-triggered reloads
     * call load directly and skip that block.
     */
    fun loadArticle(itemId: Int) {
        functionBlock.executeOnce("loadArticle") {
            load(itemId)
        }
    }

    private fun load(itemId: Int) {
        // Set before the coroutine starts, so observers see the loading flag at once; LiveData
        // requires this assignment on the main thread.
        resultData.value = ArticleContentDetailViewResult.LoadingStarted

        launch {
            // Any Throwable from the repository becomes ErrorOccured, which leaves the previously
            // loaded article in the state.
            try {
                val article = repository.getArticle(itemId)

                resultData.changeValue(ArticleContentDetailViewResult.OnArticleLoaded(article))
            } catch (e: Throwable) {
                resultData.changeValue(
                    ArticleContentDetailViewResult.ErrorOccured(RequestFailure(e))
                )
            }
        }
    }

    @VisibleForTesting
    internal fun reloadArticle() {
        // Takes the id from the current state, so it reloads whatever article was last loaded; a
        // null state, article or id means no reload.
        mutableStateData.value?.articleDetail?.id?.let { load(it) }
    }
}
