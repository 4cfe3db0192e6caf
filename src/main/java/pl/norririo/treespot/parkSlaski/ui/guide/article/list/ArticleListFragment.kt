/*
 * Shows a searchable list of articles, loaded either for one category or in full, and opens an
 * article's detail screen when a row is tapped. The view model belongs to the articles navigation
 * graph, so other screens in that graph share its state. onViewCreated sets up the recycler's
 * holder manager and row clicks. onViewStateRestored then observes state, starts loading and wires
 * the search bar, so rendering reaches an already set-up list.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.setTopPadding
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideModel.article.list.ArticleListViewModel
import pl.norririo.treespot.guideModel.article.list.ArticleListViewState
import pl.norririo.treespot.guideUi.article.list.ArticleViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentArticleListBinding
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class ArticleListFragment : Fragment() {
    // The view model is shared across the articles navigation graph
    private val viewModel: ArticleListViewModel by createViewModelLazy(
        ArticleListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_articles).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    private val viewBinding by lazyFragment { FragmentArticleListBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the current view, so a recreated view
        // registers its own observer.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // A missing argument and a category id of 0 both fall back to loadAll, e.g. id 5 calls
        // loadByCategoryId(5) and no arguments call loadAll; this runs on each view restore.
        arguments?.getCategoryId().let { categoryId ->
            categoryId?.takeIf { it != 0 }
                ?.let { viewModel.loadByCategoryId(it) }
                ?: viewModel.loadAll()
        }
        prepareBottomAppBar()
        // Top padding is 8dp plus the system window top inset, and the insets are returned
        // unconsumed so they still reach child views.
        viewBinding.root.setOnApplyWindowInsetsListener { v, insets ->
            viewBinding.articleListRecyclerView.setTopPadding(dip(8) + insets.systemWindowInsetTop)
            insets
        }
    }

    private fun prepareBottomAppBar() {
        (viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search).actionView as SearchView)
            .let { SearchViewFacade(it, viewModel::onQuery) }
            .prepareSearchViewColor()
        // The drawer opens only when the host context implements DrawerMenuView; otherwise the tap
        // does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderViewState(viewState: ArticleListViewState) {
        val articleItems = viewState.article.toMutableList()
        viewBinding.articleListRecyclerView.submitList(articleItems)
        // An empty result shows the empty-list view instead of rows.
        if (articleItems.isEmpty()) viewBinding.articlesEmptyList.showView()
        else viewBinding.articlesEmptyList.hideView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.articleListRecyclerView.initialize(ArticleViewHolderManager(), LinearLayoutManager(requireContext()))
        viewBinding.articleListRecyclerView.onRowClickedListener { article ->
            Bundle().putItemId(article.id).let { findNavController().navigate(R.id.action_navArticleListFragment_to_navArticleDetailFeature, it) }
        }
    }
}
