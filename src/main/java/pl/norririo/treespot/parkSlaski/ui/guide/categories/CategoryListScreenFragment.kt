/*
 * Shows four category hierarchy lists for one category type taken from the fragment arguments: two
 * with checkable rows and two without, each pair split into a full hierarchy and a single-category
 * variant. onViewCreated sets up every list in turn. Each setup installs a view holder manager on
 * its list, then starts a coroutine on the view lifecycle that asks the shared view model for
 * categories and renders them once the view is started. Two buttons read the selection back from
 * the view model's categories and toast it.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.fragment.FragmentExtractorArgumentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.componentCategories.screen.CategoryListViewModel
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentCategories.viewHolder.noncheckable.CategoryHierarchyViewHolderManager
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.getCategoryType
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentCategoryListBinding

class CategoryListScreenFragment : Fragment() {

    /**
     * Built by the lazyFragment delegate from the fragment's own layoutInflater, so the inflater
     * and container passed to onCreateView are not used.
     */
    private val viewBinding by lazyFragment { FragmentCategoryListBinding.inflate(layoutInflater) }

    // Shared across the categories navigation graph
    private val viewModel: CategoryListViewModel by createViewModelLazy(
        CategoryListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_categories).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Read from the fragment arguments. Every view model query passes it, so all four lists show
     * the same category type.
     */
    private val categoryType: CategoryType by FragmentExtractorArgumentDelegate { it.getCategoryType() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setup only registers work, and rendering waits for STARTED, so the order of these
        // calls does not change what is shown.
        setupCheckableExpandableList()
        setupExpandableList()
        setupCheckableNormalList()
        setupNormalList()

        viewBinding.bottomAppBar.run {
            // The safe cast means that when the host context does not implement DrawerMenuView,
            // the navigation click does nothing.
            setNavigationOnClickListener {
                (this@CategoryListScreenFragment.context as? DrawerMenuView)?.openMenu()
            }
            prepareColor()
        }

        // The top system inset becomes the root's top margin; for example, a 24 px inset gives
        // topMargin 24. The insets are returned as received.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
    }

    private fun setupNormalList() {
        viewBinding.categoryListHierarchySingleNoncheckable.initialize(
            CategoryHierarchyViewHolderManager(layoutInflater)
        )

        // Because the coroutine is on the view lifecycle scope, it waits until the view is started
        // and ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewBinding.categoryListHierarchySingleNoncheckable.renderCategories(
                viewModel.getSingleCategoryCategories(categoryType)
            )
        }

        viewBinding.categoryListHierarchySingleNoncheckable.addOnClickListener {
            // The message shows whatever value the listener passes, as its string form.
            toast("Clicked on category $it")
        }
    }

    private fun setupCheckableNormalList() {
        viewBinding.checkableSingle.onClick {
            // gatherSelected runs on each root the view model returns, and flatMap joins the
            // results into one list for the toast.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                toast("Selected single ${viewModel.getSingleCategoryCategories(categoryType).flatMap { it.gatherSelected() }}")
            }
        }

        viewBinding.categoryListHierarchySingle.initialize(
            CheckableCategoryHierarchyViewHolderManager(layoutInflater)
        )

        // Same source as the selection button above, so the button reports on the categories this
        // list renders.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewBinding.categoryListHierarchySingle.renderCategories(
                viewModel.getSingleCategoryCategories(categoryType)
            )
        }
    }

    private fun setupExpandableList() {
        // Non-checkable full hierarchy: it uses getCategories, not the single-category query.
        viewBinding.categoryListHierarchyNoncheckable.initialize(
            CategoryHierarchyViewHolderManager(layoutInflater)
        )

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewBinding.categoryListHierarchyNoncheckable.renderCategories(
                viewModel.getCategories(categoryType)
            )
        }

        viewBinding.categoryListHierarchyNoncheckable.addOnClickListener {
            toast("Clicked on category $it")
        }
    }

    private fun setupCheckableExpandableList() {
        viewBinding.checkableExpandable.onClick {
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                // Like the single-list button, but it gathers selections across the full hierarchy
                // from getCategories.
                toast("Selected ${viewModel.getCategories(categoryType).flatMap { it.gatherSelected() }}")
            }
        }

        viewBinding.categoryListHierarchy.initialize(
            CheckableCategoryHierarchyViewHolderManager(layoutInflater)
        )

        // Renders the checkable full hierarchy whose selections the checkableExpandable button
        // reports.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewBinding.categoryListHierarchy.renderCategories(
                viewModel.getCategories(categoryType)
            )
        }
    }
}
