/*
 * Lists quests from QuestListViewModel, loading either all quests or only the started ones
 * depending on a flag in the fragment's arguments. Setup happens in onViewStateRestored: the list
 * is initialised, row clicks get navigation, the state is observed, and then the load starts.
 * renderView turns each state into the spinner, the info text and the rows.
 */
package pl.norririo.treespot.featureQuest.list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentQuestListBinding
import pl.norririo.treespot.featureQuest.list.row.QuestViewHolderManager
import pl.norririo.treespot.featureQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.putQuestId

/**
 * All quests, or only the started ones (arguments made by [openStartedQuests]); a row opens the
 * quest's detail.
 */
class QuestListFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentQuestListBinding.inflate(layoutInflater) }

    private val viewModel: QuestListViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewBinding.questList.initialize(QuestViewHolderManager(), LinearLayoutManager(context))
        // A click navigates to the detail destination with the clicked quest's id in a new bundle.
        viewBinding.questList.onRowClickedListener {
            findNavController().navigate(R.id.action_questListFragment_to_quest_detail_feature, Bundle().putQuestId(it.id))
        }
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // Without arguments all quests load; only a true flag narrows the list to started quests.
        viewModel.load(startedOnly = arguments?.isStartedQuests() == true)
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.systemWindowInsetTop }
            insets
        }
        viewBinding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderView(state: QuestListViewState) {
        viewBinding.progress.setVisibilityBoolean(state.showLoading)
        // An error takes precedence. The empty message appears only after a successful load with
        // no quests, so no info text shows while loading.
        val info = when {
            state.showError -> R.string.error_occurred
            state.showSuccess && state.quests.isEmpty() -> R.string.list_empty
            else -> null
        }
        viewBinding.infoText.setVisibilityBoolean(info != null)
        info?.let { viewBinding.infoText.setText(it) }
        // A copy of the list is submitted for each state, so the list view receives a new instance
        // every time rather than the state's own list.
        viewBinding.questList.submitList(state.quests.toMutableList())
    }
}
