/*
 * Loads one article through ArticleDetailRepository into a view state and sets loading, success
 * and error flags around each read. loadArticle, run through functionBlock.executeOnce, stores the
 * id and starts a load. The init collector then reloads that same id whenever the database reports
 * an update, and does nothing while no id is stored. Each load copies the previous state, so the
 * last articleDetail stays in place while only the flags change.
 */
package pl.norririo.treespot.guideModel.article.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * One article (the article screen; the contact screen shows article 38), read again when the
 * database changes.
 */
class ArticleDetailViewModel(private val repository: ArticleDetailRepository) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    private val mutableStateData = MutableLiveData(ArticleDetailViewState())
    val stateData: LiveData<ArticleDetailViewState> = mutableStateData

    private var itemId: ItemId? = null

    init {
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                itemId?.let { load(it) }
            }
        }
    }

    fun loadArticle(itemId: ItemId) {
        functionBlock.executeOnce("loadArticle") {
            this.itemId = itemId
            load(itemId)
        }
    }

    private fun load(itemId: ItemId) {
        // Both outcome flags are cleared before the read, so an old error or success is not shown
        // next to the spinner.
        mutableStateData.value = state().copy(showLoading = true, showError = false, showSuccess = false)
        launch {
            val next = try {
                state().copy(articleDetail = repository.getArticleDetail(itemId), showSuccess = true, showLoading = false)
            } catch (e: Throwable) {
                e.printStackTrace()
                // On failure articleDetail is left as it was and only showError is set.
                state().copy(showError = true, showLoading = false)
            }
            mutableStateData.changeValue(next)
        }
    }

    private fun state() = mutableStateData.value ?: ArticleDetailViewState()
}
