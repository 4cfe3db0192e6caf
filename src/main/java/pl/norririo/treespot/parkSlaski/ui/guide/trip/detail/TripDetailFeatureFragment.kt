/*
 * Shows one trip's detail screen: a map, a bottom sheet with the trip content, a horizontal list
 * of places, a favourites toggle and turn-by-turn navigation. The six view models are scoped to
 * the feature_trip_detail navigation graph, so every destination in that graph shares the same
 * instances. The item id from the arguments is passed to featureViewModel.load. Its DetailLoaded
 * effect feeds the content and map view models, and its view state controls button visibility and
 * full-screen mode, which is kept in step with the bottom sheet's hidden or collapsed state. The
 * port overrides are called from outside this class and mostly forward to the view models, while
 * navigation start and finish move the sheet, favourites and buttons between the navigating and
 * browsing layouts.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.trip.detail

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.coneys.coroutineLocation.state.LocationState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.views.bottomSheet.collapseSheet
import pl.norririo.library.view_utils_library.views.bottomSheet.hideSheet
import pl.norririo.library.view_utils_library.views.bottomSheet.toCollapsedIfHidden
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesStateListener
import pl.norririo.treespot.componentFavourites.ui.FavouritesSnackbar
import pl.norririo.treespot.componentFavourites.ui.FavouritesWidget
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewState
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripDetailPort
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideModel.trip.detail.navigation.NavigationFragmentStatePort
import pl.norririo.treespot.guideUi.place.onTrip.OnTripPlaceViewHolderManager
import pl.norririo.treespot.guideUi.trip.detail.BackgroundCreator
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentTripDetailBinding
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen

class TripDetailFeatureFragment : Fragment(), TripDetailPort, NavigationPort,
    NavigationFragmentStatePort {
    /**
     * Inflated lazily with the fragment's own layoutInflater and no parent; onCreateView returns
     * this root.
     */
    private val viewBinding by lazyFragment {
        FragmentTripDetailBinding.inflate(layoutInflater)
    }

    private val contentViewModel: TripContentViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    private val featureViewModel: TripDetailFeatureViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    private val tripMapViewModel: TripMapViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    private val userLocationViewModel: UserLocationViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    private val navigationViewModel: NavigationViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    private val exportToPdfViewModel: ExportToPdfViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException, and
     * prepareViewModel and prepareFavourites depend on it.
     */
    lateinit var itemId: ItemId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = viewBinding.root.also {
        // The value returned by the superclass is discarded; the binding root is the view actually
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Looked up again on every access; BottomSheetBehavior.from throws IllegalArgumentException if
     * the sliding view has no BottomSheetBehavior in its CoordinatorLayout params.
     */
    private val sheetBehavior: BottomSheetBehavior<FrameLayout>
        get() = BottomSheetBehavior.from(viewBinding.sliding)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws NullPointerException when the fragment has no arguments or no item id in them; it
        // must run before the prepare calls below that read itemId.
        itemId = arguments?.getItemId()!!
        prepareSlidingView()
        prepareViewModel()
        prepareClickListeners()
        prepareUserLocationButton()
        prepareFavourites()
        prepareBottomAppBar()

        viewBinding.tripPoisRecyclerView.apply {
            initialize(
                OnTripPlaceViewHolderManager(),
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            )

            // A tapped place opens its detail screen by the clicked row's id, through the same
            // path as the startPlaceDetail port method.
            onRowClickedListener {
                startPlaceDetail(it.id)
            }
        }

        // Bound to the view lifecycle, so it goes away with the view. While navigating, back only
        // stops navigation. Otherwise the callback removes itself before calling onBackPressed
        // again; without remove() that call would come straight back into this callback and loop.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (navigationViewModel.isNavigating()) {
                navigationViewModel.stop()
            } else {
                remove()
                requireActivity().onBackPressed()
            }
        }

        // Recomputed on each insets dispatch. For example, a 147px app bar and a 63px system
        // bottom inset give the trip detail root a 210px bottom margin. The navigation layout is
        // pushed down by the top inset, and the insets are returned unchanged.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            val appBarHeight = viewBinding.bottomAppBar.measuredHeight
            val tripDetailParams = (viewBinding.tripDetailRoot.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    bottomMargin = appBarHeight + insets.systemWindowInsetBottom
                }

            viewBinding.tripDetailRoot.layoutParams = tripDetailParams

            val navigationParams = (viewBinding.navigationLayout.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    topMargin = insets.systemWindowInsetTop
                }

            viewBinding.navigationLayout.layoutParams = navigationParams

            insets
        }
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.apply {
            // Opens the drawer only when the fragment's context implements DrawerMenuView;
            // otherwise the click does nothing.
            setNavigationOnClickListener {
                (this@TripDetailFeatureFragment.context as? DrawerMenuView)?.openMenu()
            }

            prepareColor()
        }
    }

    /**
     * Adding shows a snackbar whose action opens the favourites screen; removing shows a snackbar
     * with no navigation.
     */
    private fun prepareFavourites() {
        val listener = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), view).showAdded {
                    findNavController().navigate(R.id.action_navTripDetailFragment_to_favourites)
                }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), view).showRemoved()
            }
        }

        // Bound to viewLifecycleOwner, so the widget stops listening when the view is destroyed
        // and starts again on the next onViewCreated.
        FavouritesWidget(
            viewBinding.tripFavouritesView, featureViewModel.tripFavouritesWidgetModel, itemId, listener
        ).startListening(viewLifecycleOwner)
    }

    private fun prepareUserLocationButton() {
        viewBinding.tripDetailLocationButton.onClick {
            userLocationViewModel.userLocationClicked()
        }

        // Each state sets both the button's mode and its rotation.
        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            viewBinding.tripDetailLocationButton.setState(it.buttonStateUser)
            viewBinding.tripDetailLocationButton.rotation = it.rotation
        }
    }

    private fun prepareClickListeners() {
        viewBinding.tripDetailPoiButton.onClick {
            featureViewModel.onShowPoiClicked()
        }

        viewBinding.tripDetailPlacesCloseButton.onClick {
            featureViewModel.closePoiMenu()
        }

        viewBinding.tripDetailLayersButton.onClick {
            tripMapViewModel.openLayerDialog()
        }
    }

    private fun prepareViewModel() {
        // Both observers are attached before load is requested, so the state and effects that
        // loading produces reach renderViewState and resolveViewEffect. load runs again each time
        // the view is recreated.
        featureViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
        featureViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        featureViewModel.load(itemId)
    }

    override fun startPlaceDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_navTripDetailFragment_to_place_detail_feature,
            Bundle().putItemId(itemId)
        )
    }

    /**
     * The full-screen button's click handler is replaced on every render. Its icon is switched
     * immediately on click, before the view model reports the new state. hideSheet and
     * toCollapsedIfHidden can trigger TripSlideCallback, which reports STATE_HIDDEN or
     * STATE_COLLAPSED back through onStateChanged.
     */
    private fun renderViewState(viewState: TripDetailFeatureViewState) = viewBinding.run {
        fullScreenButton.apply {
            if (viewState.showFullScreen) {
                sheetBehavior.hideSheet()
                setImageResource(R.drawable.map_full_screen_false_icon)

                onClick {
                    setImageResource(R.drawable.map_full_screen_true_icon)
                    featureViewModel.fullScreenStateChanged(false)
                }
            } else {
                sheetBehavior.toCollapsedIfHidden()
                setImageResource(R.drawable.map_full_screen_true_icon)
                onClick {
                    setImageResource(R.drawable.map_full_screen_false_icon)
                    featureViewModel.fullScreenStateChanged(true)
                }
            }
        }

        // The places button stays hidden during navigation even if the state allows it.
        tripDetailPoiButton.setVisibilityBoolean(viewState.showPlacesButton && !navigationViewModel.isNavigating())
        tripDetailLayersButton.setVisibilityBoolean(viewState.showLayersButton)
        tripDetailLocationButton.setVisibilityBoolean(viewState.showLocationButton)
        fullScreenButton.setVisibilityBoolean(viewState.showFullScreenButton)
        tripPoisRecyclerView.setVisibilityBoolean(viewState.showPlacesMenu)
        tripDetailPlacesCloseButton.setVisibilityBoolean(viewState.showPlacesMenu)

        // A fresh mutable copy of the places is submitted on each render.
        viewBinding.tripPoisRecyclerView.submitList(viewState.places.toMutableList())
    }

    override fun navigateByGoogle() {
        // Only forwards; any result arrives as an effect through resolveViewEffect.
        featureViewModel.tryToNavigateByGoogle()
    }

    override fun navigateOnTrip() {
        featureViewModel.startNavigation()
    }

    override fun exportToPdf() {
        tripMapViewModel.exportToPdf()
    }

    /**
     * Builds the PDF export data from whatever state the view models hold now. Every trace's
     * points are flattened into one route. For example, traces of 40 and 25 points give 65 points.
     * With no map state the route is empty, and with no content state the name, distance and
     * duration are null.
     */
    override fun mapViewLoaded(bitmap: Bitmap) {
        val tripTracesModels = tripMapViewModel.stateData.value?.tripTrace ?: emptyList()
        val tripModel = contentViewModel.stateData.value?.trip

        val routePoints = tripTracesModels.flatMap { it.points }
        exportToPdfViewModel.tripLoaded(
            bitmap, ExportRouteInformation(
                routePoints,
                tripModel?.name,
                tripModel?.distance,
                tripModel?.duration,
            )
        )
        // The export destination reads the data just passed to the graph-scoped
        // exportToPdfViewModel, so tripLoaded must come before this navigation.
        findNavController().navigate(R.id.action_tripDetailFragment_to_exportToPdfFragment)
    }

    override fun reverseTrip(navigationType: NavigationType) {
        // Navigation and the drawn trace are reversed together so the commands match the direction
        // shown on the map.
        featureViewModel.reverseNavigation(navigationType)
        tripMapViewModel.reverseTripDirection()
    }

    override fun newNavigationType(navigationType: NavigationType) {
        featureViewModel.changeNavigationType(navigationType)
    }

    override fun onCurrentCommandSelected(landmark: Landmark?) {
        tripMapViewModel.onCurrentCommandSelected(landmark)
    }

    override fun setActiveCommands(landmarks: List<Landmark>) {
        tripMapViewModel.setActiveCommands(landmarks)
    }

    override fun zoomOutMap() {
        tripMapViewModel.zoomOutMap()
    }

    override fun resetCamera() {
        tripMapViewModel.resetCamera()
    }

    /**
     * Restores the layout that StartNavigation changed: the sheet collapses with a 150dp peek, the
     * button row margin goes from 120dp back to 0, and favourites reappear. The places button
     * follows the last view state and stays hidden if there is no state yet.
     */
    override fun navigationFinished() = viewBinding.run {
        tripMapViewModel.zoomOutMap()
        sheetBehavior.collapseSheet()
        sheetBehavior.peekHeight = dip(150)
        contentViewModel.scrollUp()
        tripFavouritesView.show()
        tripDetailButtonLayout.layoutParams = (tripDetailButtonLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = dip(0)
        }

        val showPlacesButton = featureViewModel.viewStateData.value?.showPlacesButton ?: false

        tripDetailPoiButton.setVisibilityBoolean(showPlacesButton)
    }

    private fun resolveViewEffect(effect: TripDetailFeatureViewEffect) {
        when (effect) {
            is TripDetailFeatureViewEffect.DetailLoaded -> onDetailLoaded(effect.tripDetail)
            is TripDetailFeatureViewEffect.OpenGallery -> GalleryScreen(effect.photos).show(requireContext())
            is TripDetailFeatureViewEffect.NoLocationMessage -> showNoLocationMessage(effect.state)
            is TripDetailFeatureViewEffect.NavigateByGoogle -> navigateToStartByGoogle(effect.tripPosition)
            is TripDetailFeatureViewEffect.StartNavigation -> {
                // The button row is raised 120dp for the duration of navigation;
                // navigationFinished resets it to 0.
                viewBinding.run {
                    tripDetailButtonLayout.let {
                        it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = dip(120)
                        }
                    }

                    tripDetailPoiButton.hideView()
                    onNavigationStarted()
                    // The layout is switched before navigation starts.
                    navigationViewModel.start(effect.navigation)
                }
            }

            TripDetailFeatureViewEffect.CannotNavigate -> {
                // Favourites are shown again, since onNavigationStarted hides them only when
                // navigation actually starts.
                viewBinding.tripFavouritesView.show()
                context?.toast(requireContext().getString(R.string.cannot_find_route))
            }

            TripDetailFeatureViewEffect.StopNavigation -> {
                viewBinding.tripFavouritesView.show()
                navigationViewModel.stop()
            }
        }
    }

    private fun onNavigationStarted() {
        // Hiding the sheet reaches onStateChanged as STATE_HIDDEN, which reports full-screen mode
        // as on.
        sheetBehavior.hideSheet()
        viewBinding.tripFavouritesView.hide()
        tripMapViewModel.resetCamera()
    }

    private fun showNoLocationMessage(state: LocationState) {
        when (state) {
            // NoLocation and LocationDisabled show the same message.
            LocationState.NoPermission -> toast(getString(R.string.location_permission_denied))
            LocationState.NoLocation -> toast(getString(R.string.location_disabled))
            LocationState.LocationDisabled -> toast(getString(R.string.location_disabled))
        }
    }

    private fun onDetailLoaded(detail: TripDetail) {
        // Only the photo of each photo entry is handed to the content view model.
        contentViewModel.onContentLoaded(
            detail.trip,
            detail.description,
            detail.photos.map { it.photo },
            detail.places,
            detail.isInFavourites,
            detail.params
        )

        // The same places and trace are drawn on the map, with 20dp converted to pixels as the
        // last argument.
        tripMapViewModel.onMapContentLoaded(detail.places, detail.trace, dip(20))
    }

    /**
     * Sheet drags and state changes go to TripSlideCallback, which gets the content root, a
     * background built with a 0dp argument, and onStateChanged.
     */
    private fun prepareSlidingView() {
        val background = BackgroundCreator(requireContext(), dip(0))
        val sheetBehavior = BottomSheetBehavior.from(viewBinding.sliding)
        sheetBehavior.setBottomSheetCallback(
            TripSlideCallback(
                viewBinding.tripDetailRoot,
                background,
                ::onStateChanged
            )
        )
    }

    /**
     * Only the hidden and collapsed states change full-screen mode. Expanded, dragging and
     * settling are ignored, so a sheet dragged to hidden reports true and one settled at collapsed
     * reports false.
     */
    private fun onStateChanged(newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> featureViewModel.fullScreenStateChanged(true)
            BottomSheetBehavior.STATE_COLLAPSED -> featureViewModel.fullScreenStateChanged(false)
            else -> { /*nothing to do*/
            }
        }
    }

    private fun navigateToStartByGoogle(tripLocation: LatLngAlt) {
        // Hands the trip's start position to the Google Maps navigation helper rather than the
        // in-app navigation.
        requireContext().startGoogleMapNavigation(tripLocation)
    }
}
