/*
 * Displays the trip list with search, category filtering and a button that opens the map with the
 * list's current filters. The view model's state stream is rendered into the recycler view, the
 * empty placeholder and the map button, while search queries and map-button visibility changes
 * flow back into the view model. Setup is split: onViewCreated configures the recycler view and
 * row navigation, then onViewStateRestored subscribes to state, triggers loading and wires the
 * filter, search and app bar controls.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.trip.list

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
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel
import pl.norririo.treespot.guideModel.trip.list.TripListViewState
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideUi.trip.list.TripViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentTripListBinding
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class TripListFragment:Fragment() {

    private val viewBinding: FragmentTripListBinding by lazyFragment { FragmentTripListBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    // View model scoped to the trips navigation graph
    private val tripListViewModel: TripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Read through the provider on every access rather than stored, so it uses whatever navigation
     * the parent activity exposes at call time.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The root comes from viewBinding; the inflater and container parameters are not used for
        // inflation.
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerView.apply {
            // A row click opens the trip detail destination, passing the clicked trip's id in the
            // arguments bundle.
            initialize(TripViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener {
                findNavController().navigate(
                    R.id.action_navTripListFragment_to_trip_detail_feature,
                    Bundle().putItemId(it.id)
                )
            }
        }.apply {
            // Registered in a second apply block, after initialize, because the observer needs the
            // adapter; if no adapter is set, the safe call skips registration.
            adapter?.registerAdapterDataObserver(
                ScrollToTopAfterSubmitDataObserver(this)
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        LocationCacheLoader.loadIfNotCached()

        // Bound to viewLifecycleOwner so updates stop with the view, and null states are skipped,
        // so renderViewState only receives a real state.
        tripListViewModel.stateData.observeStateSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )

        // Subscribing first and then loading means the result of this load reaches
        // renderViewState; loadAll runs every time view state is restored.
        tripListViewModel.loadAll()

        viewBinding.filterView.filterView.setOnOpenFilterClick {
            findNavController().navigate(R.id.action_navTripListFragment_to_tripModifiersListFragment)
        }

        prepareBottomAppBar()

        ListFilterWidget(
            viewBinding.filterView.filterView,
            tripListViewModel.selectedCategories
        ).startListening(viewLifecycleOwner)

        // keeps the content below the status bar
        viewBinding.root.setOnApplyWindowInsetsListener { _, windowInsets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The status bar inset becomes the root's top margin; the insets are returned
                // unconsumed so child views still receive them.
                topMargin = windowInsets.systemWindowInsetTop
            }

            windowInsets
        }
    }

    private fun prepareBottomAppBar() {
        // The cast throws if the search menu item's action view is not a SearchView.
        val searchMenu = viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search)
        (searchMenu.actionView as SearchView).apply {
            SearchViewFacade(this) {
                tripListViewModel.onQuery(it)
            }.prepareSearchViewColor()
        }

        viewBinding.openMap.setOnClickListener {
            startMap()
        }

        // Nothing happens if the hosting context does not implement DrawerMenuView.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }

        viewBinding.bottomAppBar.prepareColor()

        // The map button is changed both on the view and in the view model; otherwise the next
        // renderViewState would reapply the old showMapButton flag. Returning true lets the expand
        // or collapse go ahead.
        searchMenu.setOnActionExpandListener(object : MenuItem.OnActionExpandListener{
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                viewBinding.openMap.hide()
                tripListViewModel.hideMapButton()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                tripListViewModel.showMapButton()
                viewBinding.openMap.show()
                return true
            }

        })
    }

    private fun startMap() {
        // dip(20) turns 20 into pixels for the trip animation, and currentModifiers carries the
        // list's active filters into the map's load policy.
        navigation.openMap(
            CumulativeMapPolicy(
                CumulativeMapAnimatePolicy.ToTrips(dip(20), false),
                CumulativeMapLoadPolicy.Trip(tripListViewModel.currentModifiers)
            )
        )
    }

    internal fun renderViewState(viewState: TripListViewState) {
        // Each render submits a new mutable copy of the state's trips; when it is empty, the
        // emptyList view is shown instead.
        val trips = viewState.trips.toMutableList()
        viewBinding.recyclerView.submitList(trips)
        if (trips.isEmpty()) {
            viewBinding.emptyList.showView()
        } else {
            viewBinding.emptyList.hideView()
        }

        // The visibility follows the view model's flag, which the search expand and collapse
        // handlers toggle.
        viewBinding.openMap.setVisibilityBoolean(viewState.showMapButton)
    }
}
