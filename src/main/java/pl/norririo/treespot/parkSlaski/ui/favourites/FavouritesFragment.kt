/*
 * Shows the user's favourite places and trips in two tabs, backed by a FavouritesViewModel shared
 * across the favourites navigation graph. onViewCreated wires up the tabs, lists, view-model
 * observation, tutorial tip, clicks and bottom bar. Selecting a tab calls startLoading, which asks
 * the view model for places or trips. Each FavouritesListViewState it emits is drawn by
 * renderViewState as a loading, empty or list screen. A success state also re-selects the matching
 * tab and rebinds the bike and foot buttons to route through the current places.
 */
package pl.norririo.treespot.parkSlaski.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.views.tabLayout.addOnSelectedListener
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings
import pl.norririo.treespot.componentFavourites.model.FavouritesViewModel
import pl.norririo.treespot.componentFavourites.model.viewData.FavouritesListViewState
import pl.norririo.treespot.componentMap.routeInformation.HttpRouteInformationLoader
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.guideUi.trip.list.TripViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentFavouritesBinding

class FavouritesFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentFavouritesBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * A getter, so the navigation object is read from the parent activity's provider on every use
     * rather than cached.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    // View model shared within the favourites navigation graph
    private val viewModel: FavouritesViewModel by createViewModelLazy(
        FavouritesViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_favourites).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs and lists are set up before prepareViewModel starts observing, because a delivered
        // success state calls getTabAt and submitList on them.
        initializeTabs()
        initializeLists()
        prepareViewModel()
        setTutorialView()
        initializeClicks()
        prepareBottomAppBar()
        // Pushes the collapsing toolbar below the status bar by the top inset. The insets are
        // returned unconsumed so other views still receive them.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.toolbarCollapsing.apply {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.systemWindowInsetTop
                }
            }
            insets
        }
    }


    private fun prepareBottomAppBar() {
        // The drawer opens only when the hosting context implements DrawerMenuView; otherwise the
        // tap does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener { (context as? DrawerMenuView)?.openMenu() }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun initializeTabs() {
        // Tabs are added in the order of FavouritesSettings.types. The listener below and moveTab
        // both map a tab position back to a type, so that order must stay in step with them.
        FavouritesSettings.types
            .map { it to viewBinding.tabLayout.newTab().setText(it.titleRes) }
            .forEach { viewBinding.tabLayout.addTab(it.second) }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not trigger a load here; the first load comes from loadInitial.
        viewBinding.tabLayout.addOnSelectedListener {
            // A null tab falls back to position 0, the first type in the list.
            val favouriteType = FavouritesSettings.types[it?.position ?: 0]
            startLoading(favouriteType)
        }
    }

    private fun prepareViewModel() {
        viewModel.loadInitial()
        // Null states are skipped, and observation is bound to the view lifecycle so it stops when
        // the view is destroyed.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun initializeClicks() {
        viewBinding.tipLayout.closeButton.onClick {
            // Persists the flag first, so setTutorialView reads the new value and hides the tip.
            ApplicationPreferences().wasTutorialSeen = true
            setTutorialView()
        }
        viewBinding.mapIcon.onClick {
            // Opens a map that loads favourite trips and favourite places and animates to them
            // with a 20 dp inset.
            val policy = CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.ToTripsAndPlaces(dip(20), false),
                loadPolicies = arrayListOf(
                    CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites),
                    CumulativeMapLoadPolicy.Places(ItemModifier.Favourites),
                )
            )
            navigation.openMap(policy)
        }
    }

    /**
     * Maps a tab's type to the matching view-model load; results arrive later through stateData.
     */
    fun startLoading(favouriteType: FavouritesSettings.FavouriteType) {
        when (favouriteType) {
            FavouritesSettings.FavouriteType.PLACE -> viewModel.loadPlaces()
            FavouritesSettings.FavouriteType.TRIP -> viewModel.loadTrips()
        }
    }

    private fun initializeLists() {

        viewBinding.favouritesPlaceList.apply {
            initialize(
                viewHolderManager = PlaceViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext())
            )
            onRowClickedListener { startPlaceDetail(it.id) }
            // Swiping a row removes it from favourites
            touchCallback<Place>(
                swipeDirs = ItemTouchHelper.LEFT,
                swipeHandler = {
                    toast(R.string.removed_from_favorites)
                    viewModel.removePlace(it.item)
                })
        }

        viewBinding.favouritesTripList.apply {
            initialize(
                viewHolderManager = TripViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext())
            )
            onRowClickedListener { startTripDetail(it.id) }
            touchCallback<Trip>(
                swipeDirs = ItemTouchHelper.LEFT,
                swipeHandler = {
                    toast(R.string.removed_from_favorites)
                    viewModel.removeTrip(it.item)
                })
        }
    }

    /**
     * The when picks the first true flag: empty wins over success, and success wins over loading.
     * If none is set, the content views are left as they were.
     */
    internal fun renderViewState(viewState: FavouritesListViewState) = with(viewState) {
        when {
            showEmpty -> renderEmpty(viewState.type)
            showSuccess -> renderSuccess(viewState)
            showLoading -> renderLoading()
        }
        // This runs after renderSuccess, so its choice for the bike and foot buttons replaces the
        // one made by showList.
        if (showButtonMap) {
            viewBinding.mapIcon.showView()
            viewBinding.navigateBike.showView()
            viewBinding.navigateFoot.showView()
        } else {
            viewBinding.mapIcon.hideView()
            viewBinding.navigateBike.hideView()
            viewBinding.navigateFoot.hideView()
        }
    }

    private fun renderLoading() {
        viewBinding.favouritesProgress.showView()
        viewBinding.favouritesPlaceList.hideView()
        viewBinding.favouritesTripList.hideView()
        viewBinding.favEmptyMessage.hideView()
        viewBinding.favEmptyImage.hideView()
    }

    private fun renderEmpty(type: FavouritesSettings.FavouriteType) {
        viewBinding.favouritesProgress.hideView()
        viewBinding.favouritesPlaceList.hideView()
        viewBinding.favouritesTripList.hideView()
        viewBinding.favEmptyMessage.setText(type.getEmptyMessage(requireContext()))
        viewBinding.favEmptyMessage.showView()
        viewBinding.favEmptyImage.showView()
    }

    /**
     * Both lists get their data whatever the type; showList decides which one is visible. Each
     * list receives a new mutable copy of the state's list.
     */
    private fun renderSuccess(state: FavouritesListViewState) {
        moveTab(state.type)
        showList(state.type)
        viewBinding.favouritesPlaceList.submitList(state.places.toMutableList())
        // The click handlers are rebound on every success so they capture the latest places list.
        viewBinding.navigateBike.onClick { startFindingRoute(state.places, NavigationTypes.bike) }
        viewBinding.navigateFoot.onClick { startFindingRoute(state.places, NavigationTypes.foot) }
        viewBinding.favouritesTripList.submitList(state.trips.toMutableList())
        viewBinding.favouritesProgress.hideView()
        viewBinding.favEmptyMessage.hideView()
        viewBinding.favEmptyImage.hideView()
    }

    // Builds route points; when the user's position is known it starts the route
    // and the places are ordered by distance from it
    private fun startFindingRoute(places: List<Place>, navigationType: NavigationType) {
        // Only a cached Success state counts. Any other state, or a null result, takes the branch
        // that uses the places in their given order with no start point.
        val location = getLastCachedLocation() as? LocationState.Success
        val myPlace = location?.location?.toLatLngAlt()
        val waterPoints = if (myPlace != null) {
            val waterPoints = places.sortedBy { myPlace.distanceToPoint(it.position) }
            // With an empty places list, this yields just the user's position; without a location,
            // the loader receives an empty list.
            listOf(myPlace) + waterPoints.map { it.position }
        } else {
            places.map { it.position }
        }
        navigation.openMapWithRouteLoader(HttpRouteInformationLoader(navigationType, waterPoints))
    }

    /**
     * The bike and foot route buttons apply only to places, so they are hidden on the trips list.
     */
    private fun showList(type: FavouritesSettings.FavouriteType) {
        when (type) {
            FavouritesSettings.FavouriteType.PLACE -> {
                viewBinding.favouritesPlaceList.showView()
                viewBinding.favouritesTripList.hideView()
                viewBinding.navigateBike.showView()
                viewBinding.navigateFoot.showView()
            }
            FavouritesSettings.FavouriteType.TRIP -> {
                viewBinding.favouritesPlaceList.hideView()
                viewBinding.favouritesTripList.showView()
                viewBinding.navigateBike.hideView()
                viewBinding.navigateFoot.hideView()
            }
        }
    }

    private fun moveTab(type: FavouritesSettings.FavouriteType) {
        // These positions match the tab order built from FavouritesSettings.types in
        // initializeTabs.
        val newTabPosition = when (type) {
            FavouritesSettings.FavouriteType.PLACE -> 0
            FavouritesSettings.FavouriteType.TRIP -> 1
        }
        val tabAt = viewBinding.tabLayout.getTabAt(newTabPosition)
        viewBinding.tabLayout.selectTab(tabAt)
    }


    private fun setTutorialView() {
        // The tip stays visible until the preference records that the tutorial was closed.
        viewBinding.tipLayout.root.setVisibilityBoolean(ApplicationPreferences().wasTutorialSeen.not())
    }

    private fun startTripDetail(itemId: ItemId) {
        // The item id travels in a new Bundle written by putItemId, for the destination to read
        // back.
        findNavController().navigate(
            R.id.action_favouritesFragment_to_tripDetailFeature,
            putItemId(Bundle(), itemId)
        )
    }

    private fun startPlaceDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_favouritesFragment_to_placeDetailFeature,
            putItemId(Bundle(), itemId)
        )
    }

}
