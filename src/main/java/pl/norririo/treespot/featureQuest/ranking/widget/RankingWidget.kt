/*
 * Binds the home screen ranking block to its RankingWidgetModel. startListening sets up the list
 * and routes the full ranking button to the listener. It then observes state while the lifecycle
 * owner is active, and only after that asks the model to load.
 */
package pl.norririo.treespot.featureQuest.ranking.widget

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.featureQuest.databinding.LayoutRankingHomeBinding
import pl.norririo.treespot.featureQuest.ranking.model.UserRanking
import pl.norririo.treespot.featureQuest.ranking.recyclerView.RankingViewHolderManager

/**
 * The best players on the quest home screen; the whole block hides when the ranking cannot be had.
 */
class RankingWidget(
    private val view: View,
    private val model: RankingWidgetModel,
    private val actionListener: RankingActionListener,
) {
    private val binding = LayoutRankingHomeBinding.bind(view)
    private val adapter = DifferentialListAdapter<UserRanking>(RankingViewHolderManager())

    fun startListening(lifecycleOwner: LifecycleOwner) {
        binding.rankingList.layoutManager = LinearLayoutManager(view.context)
        binding.rankingList.adapter = adapter
        binding.fullRanking.onClick { actionListener.onFullRankingClicked() }
        // An error hides the whole block, not just the list. While loading, the list keeps
        // whatever it already had.
        model.viewStateData.observeSkipNull(lifecycleOwner) { state ->
            view.setVisibilityBoolean(!state.showError)
            binding.rankingLoading.setVisibilityBoolean(state.isLoading)
            adapter.submitList(state.ranking)
        }
        // Called after the observer is added, so the loading state it sets gets rendered.
        model.start()
    }
}
