package pl.norririo.treespot.parkSlaski.ui.guide.place.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.list.PlaceListViewState
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentPlaceListBinding
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class PlaceListFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentPlaceListBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    // View model scoped to the places navigation graph
    private val placeListViewModel: PlaceListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerView.apply {
            initialize(
                viewHolderManager = PlaceViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext())
            )
            onRowClickedListener { placeEntity ->
                val args = Bundle().putItemId(placeEntity.id)
                findNavController().navigate(
                    R.id.action_navPlaceListFragment_to_place_detail_feature,
                    args
                )
            }

            // This registers only if initialize has already set an adapter. With a null adapter
            // nothing is registered.
            adapter?.registerAdapterDataObserver(ScrollToTopAfterSubmitDataObserver(this))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // running this again after the view is recreated does not stack observers.
        placeListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }

        val categoryId = arguments?.getCategoryId()
        // A missing id and id 0 both mean no category filter, and every place is loaded.
        if (categoryId == null || categoryId == 0) {
            placeListViewModel.loadAll()
        } else {
            placeListViewModel.loadByCategoryId(categoryId)
        }

        viewBinding.filterView
            .filterView
            .setOnOpenFilterClick {
                findNavController().navigate(R.id.action_navPlaceListFragment_to_placeModifiersListFragment)
            }

        prepareBottomAppBar()
        ListFilterWidget(
            filterView = viewBinding.filterView.filterView,
            filterListUseCase = placeListViewModel.selectedCategories
        ).startListening(viewLifecycleOwner)

        // The top system window inset becomes the root's top margin so content starts below the
        // top system bar. The insets are returned unconsumed so children still receive them.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
    }

    private fun prepareBottomAppBar() {
        val searchMenuItem = viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search)
        SearchViewFacade(searchMenuItem.actionView as SearchView) { query ->
            placeListViewModel.onQuery(query)
        }.prepareSearchViewColor()

        viewBinding.fab.setOnClickListener { startMap() }

        // The drawer opens only when the hosting context implements DrawerMenuView. Otherwise the
        // click does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()

        // Both handlers return true so the search view actually expands and collapses. The FAB is
        // also toggled through the view model because renderViewState sets its visibility from
        // showMapButton, so hiding it only here would be undone by the next state.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                //hide FAB
                viewBinding.fab.hide()
                placeListViewModel.hideMapButton()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                viewBinding.fab.show()
                placeListViewModel.showMapButton()
                return true
            }
        })
    }

    private fun startMap() {

        val loadPolicy = CumulativeMapLoadPolicy.Places(
            placeModifiers = placeListViewModel.getCurrentModifiers()
        )
        // The map fits the places with 20 dp padding, and zoom is capped at 15.0.
        val animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(paddingPx = dip(20), maxZoom = 15.0, false)

        val policy = CumulativeMapPolicy(
            loadPolicy = loadPolicy,
            animatePolicy = animatePolicy
        )

        navigation.openMap(policy)
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        val items = viewState.places.toMutableList()
        viewBinding.recyclerView.submitList(items)

        if (items.isEmpty()) {
            viewBinding.emptyList.showView()
        } else {
            viewBinding.emptyList.hideView()
        }

        // FAB visibility follows the view state on every render, overriding any earlier direct
        // show or hide.
        viewBinding.fab.setVisibilityBoolean(viewState.showMapButton)
    }
}
