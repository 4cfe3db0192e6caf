/*
 * Shows the quest ranking screen by wiring the ranking list to the view model's state and
 * switching between loading, error and success layouts. Setup happens in onViewStateRestored: the
 * list is initialized and the state observer attached before viewModel.start() is called, so the
 * states start produces are rendered. Each RankingViewState goes through renderView, which picks
 * one branch and shows or hides the progress bar, info text, retry button and the pinned
 * current-user card.
 */
package pl.norririo.treespot.featureQuest.ranking.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentRankingBinding
import pl.norririo.treespot.featureQuest.ranking.model.UserRanking
import pl.norririo.treespot.featureQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.featureQuest.ranking.viewData.RankingViewState

class RankingFragment : Fragment() {

    /**
     * The binding is created lazily from the fragment's own layoutInflater, and its root is
     * returned from onCreateView.
     */
    private val viewBinding: FragmentRankingBinding by lazyFragment {
        FragmentRankingBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to the feature_ranking navigation graph, so destinations inside that graph get the
     * same instance.
     */
    private val viewModel: RankingViewModel by navGraphViewModels(R.id.feature_ranking) { KoinViewModelFactory(null, null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewBinding.rankingList.initialize(
            RankingViewHolderManager(), LinearLayoutManager(context)
        )
        // Bound to viewLifecycleOwner, and null states are not rendered.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { renderView(it) }
        viewBinding.tryAgain.onClick {
            viewModel.loadRanking()
        }
        viewModel.start()
        // Pushes the whole screen below the system bar by setting its top margin to the inset's
        // top value; the insets are returned unconsumed.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    fun renderView(viewState: RankingViewState) {
        // Checked in order: loading wins over everything, and an error shows only when its
        // RequestFailure is present. A state with none of these flags set leaves the screen
        // unchanged.
        when {
            viewState.isLoading -> showLoading()
            viewState.showError && viewState.error != null -> showError(viewState.error)
            viewState.showSuccess -> showSuccess(viewState.ranking)
        }
    }

    private fun showLoading() {
        viewBinding.progress.showView()
        viewBinding.infoText.hideView()
        viewBinding.tryAgain.hideView()
    }

    private fun showError(error: RequestFailure) {
        viewBinding.progress.hideView()
        viewBinding.infoText.showView()
        viewBinding.tryAgain.showView()
        // A missing connection gets its own message; any other failure falls back to the generic
        // one.
        val infoText = when {
            error.noInternetConnection -> getString(R.string.no_internet_connection)
            else -> getString(R.string.error_occurred)
        }
        viewBinding.infoText.text = infoText
        viewBinding.tryAgain.onClick {
            viewModel.loadRanking()
        }
    }

    private fun showSuccess(ranking: List<UserRanking>) {
        viewBinding.progress.hideView()
        viewBinding.tryAgain.hideView()
        // The first entry flagged isUser is shown in the separate user card; with no such entry
        // the card is hidden.
        val user = ranking.firstOrNull { it.isUser }
        if (user != null) {
            viewBinding.userRanking.showView()
            viewBinding.userRanking.loadUser(user.ranking)
        } else {
            viewBinding.userRanking.hideView()
        }

        if (ranking.isEmpty()) {
            viewBinding.infoText.showView()
            viewBinding.infoText.text = getString(R.string.list_empty)
        } else {
            viewBinding.infoText.hideView()
        }
        // toMutableList hands the list a new copy rather than the state's own list.
        viewBinding.rankingList.submitList(ranking.toMutableList())
    }
}
