/*
 * Loads the ranking for the home widget through the same loadRankingState as the ranking screen.
 * It keeps only the first BEST_PLAYERS entries, in their order.
 */
package pl.norririo.treespot.featureQuest.ranking.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.featureQuest.ranking.view.loadRankingState
import pl.norririo.treespot.featureQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.ranking.repository.RankingRepository

/**
 * The best [BEST_PLAYERS] players of the ranking, for the quest home screen.
 */
class RankingWidgetModel(
    private val rankingRepository: RankingRepository,
    private val userAccount: UserAccount<TreespotUserData>,
    lifecycleOwner: LifecycleOwner,
) : BaseWidgetModel(lifecycleOwner) {

    private val mutableViewStateData = MutableLiveData<RankingViewState>()
    val viewStateData: LiveData<RankingViewState> = mutableViewStateData

    /** Loads the ranking when nothing is loaded yet or the last load failed. */
    fun start() {
        val lastState = mutableViewStateData.value
        // Returns while a load is running or after one has succeeded, so calling start on each new
        // view does not reload. An error state, or no state yet, loads again.
        if (lastState?.isLoading == true || lastState?.showSuccess == true) return
        mutableViewStateData.value = (lastState ?: RankingViewState()).copy(isLoading = true, showError = false)
        launch {
            // A fresh state is given as the fallback, so a failed load yields an empty ranking
            // along with the error.
            val state = loadRankingState(rankingRepository, userAccount, RankingViewState())
            // With ten entries, only the first three remain; fewer entries stay as they are.
            mutableViewStateData.value = state.copy(ranking = state.ranking.take(BEST_PLAYERS))
        }
    }

    companion object {
        const val BEST_PLAYERS = 3
    }
}
