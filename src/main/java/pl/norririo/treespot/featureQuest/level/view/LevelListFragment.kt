/*
 * Shows the list of levels held by LevelListViewModel. All wiring happens in onViewStateRestored:
 * the list is set up, non-null states are observed, the view model is asked to load, and the
 * window inset and bottom bar are set. Each new state sets the spinner, the info text and the list
 * contents.
 */
package pl.norririo.treespot.featureQuest.level.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentLevelListBinding
import pl.norririo.treespot.featureQuest.level.list.LevelViewHolderManager

/**
 * The players' levels and the finished games each takes.
 */
class LevelListFragment : Fragment() {

    /**
     * Inflated lazily and returned from onCreateView as the fragment's root.
     */
    private val viewBinding by lazyFragment { FragmentLevelListBinding.inflate(layoutInflater) }

    private val viewModel: LevelListViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The row count comes from the current state, so the bottom divider follows the levels
        // loaded most recently.
        viewBinding.levelList.initialize(
            LevelViewHolderManager { viewModel.viewStateLiveData.value?.levels?.size ?: 0 },
            LinearLayoutManager(context)
        )
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { state ->
            viewBinding.levelListProgress.setVisibilityBoolean(state.isLoading)
            // The info text shows on error, or when loading has ended with no levels, and never
            // while loading is still going on.
            viewBinding.levelListInfoText.setVisibilityBoolean(state.showError || (!state.isLoading && state.levels.isEmpty()))
            // The error text takes precedence over the empty-list text when both could apply.
            viewBinding.levelListInfoText.setText(if (state.showError) R.string.error_occurred else R.string.list_empty)
            viewBinding.levelList.submitList(state.levels)
        }
        // Runs on every view-state restore, so coming back to the fragment loads the levels again.
        viewModel.load()
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.systemWindowInsetTop }
            insets
        }
        viewBinding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        viewBinding.bottomAppBar.prepareColor()
    }
}
