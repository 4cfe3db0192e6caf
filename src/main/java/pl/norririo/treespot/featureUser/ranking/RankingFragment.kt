/*
 * Shows the user ranking, taken from the ViewModel that a parent exposes through RankingPort, and
 * switches between loading, error, empty and loaded states. Once the view state is restored, it
 * builds the list adapter and observes view states on the view lifecycle. It renders each state
 * and submits its list, wires the retry button, and then calls start. When the current user
 * appears in the list, their entry is also shown in a separate summary row.
 */
package pl.norririo.treespot.featureUser.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.FragmentUserRankingBinding
import pl.norririo.treespot.featureUser.ranking.list.RankingViewHolderManager
import pl.norririo.treespot.featureUser.ranking.viewData.RankingViewState
import pl.norririo.treespot.featureUser.ranking.viewData.UserPositionInRanking

class RankingFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentUserRankingBinding.inflate(layoutInflater) }
    val port by ParentFragmentDelegate<RankingPort>()
    /**
     * This is a getter, so the ViewModel is looked up through port on each access rather than
     * stored.
     */
    val viewModel get() = port.rankingViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The adapter is created before observing starts, so the first state that arrives can be
        // submitted to it.
        val positionInRankingAdapter = initializeList()

        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderView(viewState)
            // toMutableList hands the adapter a new list on each state, so the state's own list is
            // not shared with it.
            positionInRankingAdapter.submitList(viewState.positionInRanking?.toMutableList())
        }

        viewBinding.tryAgain.onClick {
            viewModel.loadRanking()
        }

        // Called last, after the observer and the retry handler are in place.
        viewModel.start()
    }

    private fun initializeList(): DifferentialListAdapter<UserPositionInRanking> {
        val rankingAdapterManager = RankingViewHolderManager()
        val positionInRankingAdapter =
            DifferentialListAdapter<UserPositionInRanking>(rankingAdapterManager)
        viewBinding.rankingList.layoutManager = LinearLayoutManager(context)
        viewBinding.rankingList.adapter = positionInRankingAdapter
        return positionInRankingAdapter
    }

    private fun renderView(viewState: RankingViewState) {
        // The error block below runs after this one. So a state with both isLoading and showError
        // set still shows the info text and the retry button.
        if (viewState.isLoading) {
            viewBinding.progress.showView()
            viewBinding.infoText.hideView()
            viewBinding.tryAgain.hideView()
        } else {
            viewBinding.progress.hideView()
        }

        if (viewState.showError) {
            viewBinding.infoText.showView()
            viewBinding.tryAgain.showView()
            // Only an error flagged noInternetConnection gets the connectivity message. A null
            // error or any other error falls back to the generic message.
            viewBinding.infoText.text = if (viewState.error?.noInternetConnection == true) {
                getString(R.string.no_internet_connection)
            } else {
                getString(R.string.error_occurred)
            }
            viewBinding.tryAgain.onClick {
                viewModel.loadRanking()
            }
        } else {
            viewBinding.tryAgain.hideView()
            viewBinding.infoText.hideView()

            // A null ranking counts as not empty, so the empty text appears only for a loaded list
            // with zero entries.
            val rankingEmpty = viewState.positionInRanking?.isEmpty() == true
            if (rankingEmpty) viewBinding.layoutEmptyRanking.emptyText.showView()
            else viewBinding.layoutEmptyRanking.emptyText.hideView()
        }

        // The first entry flagged isUser feeds the summary row. If there is no such entry, or no
        // list at all, the row is hidden.
        val userRanking = viewState.positionInRanking?.firstOrNull { it.isUser }
        if (userRanking != null) {
            with(viewBinding.userRanking) {
                root.showView()
                // Shows position 7 as "7.".
                position.text = userRanking.positionInRanking.no.toString() + "."
                // The initial is the first character of the login; an empty login shows none.
                letter.text = userRanking.positionInRanking.login.firstOrNull()?.toString().orEmpty()
                // The row shows the localized "you" string in place of the user's login.
                userName.text = getString(R.string.you)
                score.text = userRanking.positionInRanking.score.toString()
            }
        } else {
            viewBinding.userRanking.root.hideView()
        }
    }
}
