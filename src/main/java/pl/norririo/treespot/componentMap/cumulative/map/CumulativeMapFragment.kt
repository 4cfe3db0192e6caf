/*
 * Draws a combined map of places, events, trip segments, a selected trip trace, landmarks and
 * navigation start and end markers, all taken from activity-shared view models. Setup runs from
 * onViewStateRestored: it starts the router, configures user location, applies the load policies,
 * binds observers and wires clicks and back handling. Each new view state starts a drawing job on
 * the view lifecycle and cancels the previous one, so only the newest state finishes;
 * lastViewState records the last state that was fully drawn. One-shot view effects move the
 * camera, show or remove the trip cloud, switch the location button mode, or snapshot the map for
 * PDF export. Map taps and long taps go to the find-route panel first, and the regular handling
 * runs only when the panel does not take the point.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import library.admistad.pl.map_library.CameraUpdate.getZoom
import library.admistad.pl.map_library.Poi.PoiCreator
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.guide.router.RouterInitializationService
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.color.loadColorAttr
import pl.norririo.library.view_utils_library.insets.getActivityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonMap.BaseMapFragment
import pl.norririo.treespot.commonMap.MapNavigationOverlay
import pl.norririo.treespot.commonMap.cloud.TripCloudView
import pl.norririo.treespot.commonMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.commonMap.poi.PoiIconGenerator
import pl.norririo.treespot.commonMap.poi.PoiInfoWindowAdapter
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.longClickCloud.LongClickCloudManager
import pl.norririo.treespot.componentMap.cumulative.map.routeTrace.RouteTraceRenderer
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.componentMap.findingRoute.CustomFindRouteMarkers
import pl.norririo.treespot.componentMap.navigation.FindingRouteViewModel
import pl.norririo.treespot.componentMap.routeNavigation.LandmarkRenderer
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * Serves as the find-route panel's map by supplying findRouteMarkers and findRouteMapCamera for
 * that panel to drive.
 */
class CumulativeMapFragment : BaseMapFragment(), FindRoutePanelMapPort {

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_cumulative_map

    /**
     * Resolved from the parent activity, which must implement CumulativeMapPort; it supplies load
     * and animation policies and receives selection, filter and export callbacks.
     */
    private val port by ParentActivityDelegate<CumulativeMapPort>()

    private val userLocationViewModel by sharedViewModel<UserLocationViewModel>()

    /**
     * Obtained through sharedViewModel, so it is scoped to the activity and other fragments in
     * that activity see the same loads and state.
     */
    private val viewModel: CumulativeMapViewModel by sharedViewModel()

    private val navigationViewModel: FindingRouteViewModel by sharedViewModel()

    private val findRouteModel: FindRouteTopPanelViewModel by sharedViewModel()

    /**
     * Null until the first render job completes; the back-press callback reads its trace to decide
     * between deselecting a trip and normal back navigation.
     */
    private var lastViewState: CumulativeMapViewState? = null


    private val poiCreator: PoiCreator<Poi> by lazyFragment {
        createPoiCreator()
    }

    private val cloudView: TripCloudView by lazyFragment {
        createCloudView()
    }

    private val globalDraftsman: SegmentDraftsman by lazyFragment {
        createDraftsman()
    }

    private val mapNavigationOverlay: MapNavigationOverlay by lazyFragment {
        MapNavigationOverlay(mapView)
    }

    private val traceRenderer: RouteTraceRenderer by lazyFragment {
        // The trace colour is read from the theme's colorPrimary attribute when the renderer is
        // first used.
        RouteTraceRenderer(googleMapView, requireContext().loadColorAttr(R.attr.colorPrimary).colorValue)
    }

    private val landmarkRenderer: LandmarkRenderer by lazyFragment {
        LandmarkRenderer(googleMapView, requireContext())
    }

    /**
     * The manager receives onLongClick, which decides whether the find-route panel consumes the
     * press, and setNavigationPoint, which sends a chosen point to the port as the end point.
     */
    private val longClickCloudManager by lazyFragment {
        LongClickCloudManager(
            mapView,
            this::onLongClick,
            this::setNavigationPoint,
        )
    }

    override val findRouteMarkers: FindRouteMarkers by lazyFragment { CustomFindRouteMarkers(googleMapView, requireActivity()) }

    override val findRouteMapCamera: FindRouteMapCamera by lazyFragment { FindRouteMapCamera(googleMapView) }

    /**
     * Holds the most recent render job so the next view state can cancel it before drawing.
     */
    private var renderJob: Job? = null


    /**
     * While routeCanBeSelected is false, the long-pressed point is offered to the find-route panel
     * and true is returned. While it is true, nothing is sent and false is returned.
     */
    private fun onLongClick(latLng: LatLng): Boolean {
        val canSetPoint = viewModel.routeCanBeSelected
        if (!canSetPoint) setNavigationPointFromMapClick(latLng)
        return !canSetPoint
    }

    private fun setNavigationPoint(latLng: LatLngAlt) {
        port.selectEndNavigationPoint(latLng)
    }

    /**
     * Runs every setup step each time the view state is restored; the observers and the back
     * callback are bound to viewLifecycleOwner, so they end with the view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupRouter()
        setupInsets()
        setupUserLocation()
        setupMapPolicies()
        setupViewModel()
        setupLongClick()
        setupClicks()
        setupOnBackClicked()
    }

    private fun setupLongClick() {
        longClickCloudManager.initialize()
    }

    private fun setupOnBackClicked() {
        // Tied to viewLifecycleOwner so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Each press checks whether a trace is shown. Turning the callback off while calling
            // onBackPressed makes the re-dispatched press skip this callback
            // instead of re-entering it.
            if (lastViewState?.trace != null) port.deselectTrip() else {
                isEnabled = false
                requireActivity().onBackPressed()
                isEnabled = true
            }
        }
    }

    private fun setupViewModel() {
        // The animator is built from the port's animation policy before the observers are
        // attached.
        viewModel.registerAnimator(DefaultCumulativeMapAnimator(port.policy.animatePolicy))
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, this::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, this::resolveViewEffect)
    }

    private fun setupMapPolicies() {
        // Each policy in the port's list starts one kind of load with its own modifiers; an empty
        // list loads nothing.
        for (policy in port.policy.loadPolicies) when (policy) {
            is CumulativeMapLoadPolicy.Trip -> viewModel.loadSegments(policy.modifiers)
            is CumulativeMapLoadPolicy.Places -> viewModel.loadPois(policy.modifiers)
            is CumulativeMapLoadPolicy.Events -> viewModel.loadEvents(policy.modifiers)
        }
    }

    private fun setupUserLocation() {
        prepareUserLocationPosition(userLocationViewModel)
        val locationButton: UserLocationButton = requireView().findViewById(R.id.location_button)
        prepareUserLocationButton(locationButton, userLocationViewModel)
    }

    private fun setupInsets() {
        getActivityInsets().observeSkipNull(viewLifecycleOwner) { }
    }

    private fun setupRouter() {
        // Starts the router only when it is not already running, so repeated setup does not start
        // it twice.
        if (TreespotApplication.controlledRouter.isAlive().not()) {
            RouterInitializationService.defaultStart()
        }
    }

    private fun setupClicks() {
        // The map-click action is registered only from inside the router's post block, so regular
        // tap handling has a Router to pass to the view model.
        TreespotApplication.controlledRouter.post { router: Router ->
            mapView.addOnMapClickAction { map: GoogleMap, latLng: LatLng ->
                if (!setNavigationPointFromMapClick(latLng)) onMapClicked(latLng, map, router)
                false
            }
        }

        requireView().findViewById<View>(R.id.filter_poi_button).onClick {
            port.openPoiFilter()
        }
    }

    private fun setNavigationPointFromMapClick(latLng: LatLng): Boolean {
        // Wraps the tapped position in a custom search result labelled with its formatted
        // coordinates and returns whether the panel accepted it.
        return findRouteModel.selectResultFromMap(SearchNavigationResult.CustomSearchResult(latLng.toLatLngAlt(), latLng.toLatLngAlt().toGeographicCoordinateFormat()))
    }

    private fun onMapClicked(latLng: LatLng, map: GoogleMap, router: Router) {
        viewModel.onMapClicked(latLng.toLatLngAlt(), map.getZoom(), router)
        // A regular map tap also closes any open long-press cloud.
        longClickCloudManager.hide()
    }

    private fun resolveViewEffect(viewEffect: CumulativeMapViewEffect) {
        when (viewEffect) {
            is CumulativeMapViewEffect.MoveToPosition -> {
                // The location button is set to IDLE before the camera moves, so it stops showing
                // a following mode during a programmatic move.
                userLocationViewModel.setButtonState(UserLocationButtonState.IDLE, false)
                googleMapView.postOnMap { it.updateCamera(viewEffect.cameraPositionUpdate) }
            }
            is CumulativeMapViewEffect.ClickedInMap -> {
                port.onEmptyPlaceInMapClicked()
                cloudView.removeCloud(mapView)
            }
            is CumulativeMapViewEffect.ShowClickedTrips -> cloudView.bind(viewEffect.trips, mapView)
            is CumulativeMapViewEffect.OnNavigationStartPointSelected -> animateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 10.0))
            is CumulativeMapViewEffect.OnNavigationEndPointSelected -> animateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 10.0))
            CumulativeMapViewEffect.FollowUserLocation -> userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_LOCATION)
            CumulativeMapViewEffect.NavigationStarted -> userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_NAVIGATION)
            CumulativeMapViewEffect.DefaultCamera -> {
                userLocationViewModel.resetToDefaultState()
            }
            is CumulativeMapViewEffect.ExportToPdf -> {
                copyMapImg(viewEffect.exportRouteInformation)
            }
        }
    }

    private fun copyMapImg(exportRouteInformation :ExportRouteInformation) = with(mapView) {
        runOnMap { googleMaps ->
            googleMaps.snapshot {
                it?.let {
                    // Keeps the full width and the top 80% of the snapshot; for a 1080×1000 bitmap
                    // the crop is 1080×800. A null snapshot sends nothing to the port.
                    val croppedBitmap = Bitmap.createBitmap(it, 0, 0, it.width, (it.height * .8).toInt())
                    port.mapViewLoaded(croppedBitmap, exportRouteInformation)
                }
            }
        }
    }


    private fun animateCamera(update: CameraPositionUpdate) {
        mapView.runOnMap { moveMap(update, it) }
    }

    /**
     * Cancels the previous render job and stores this one. If two states arrive before the view
     * reaches STARTED, only the second job runs.
     */
    private fun Job.setRenderJob() {
        renderJob?.cancel()
        this@CumulativeMapFragment.renderJob = this
    }

    private fun renderViewState(state: CumulativeMapViewState) {
        launchWhenStarted {
            // Places and event POIs are combined into one list for the clustering creator.
            poiCreator.items = state.pois + state.eventPois

            // Segments keep their own styles only when every one is Styled; a single unstyled
            // segment makes the whole list use one-colour styling in colorPrimary with 1.5f. An
            // empty list takes the styled branch.
            if (state.segments.all { it is StylableSegment.Styled }) globalDraftsman.draw(state.segments.map { it as StylableSegment.Styled })
            else globalDraftsman.draw(state.segments, RouterStylist.OneColorStyling(this@CumulativeMapFragment.loadColorAttr(R.attr.colorPrimary).colorValue, 1.5f))

            traceRenderer.render(state.trace)
            landmarkRenderer.newLandmarks(state.landmarks)
            // Passes the segments shown here to the router through a posted call so it can hide
            // the others.
            hideOtherSegments(state.segments)

            // A null start or end point hides its marker, so clearing a point in the state removes
            // it from the map.
            state.navigationStartPoint?.let { mapNavigationOverlay.showStartMarker(it) } ?: mapNavigationOverlay.hideStartMarker()
            state.navigationEndPoint?.let { mapNavigationOverlay.showEndMarker(it) } ?: mapNavigationOverlay.hideEndMarker()

            // Stored only after all drawing calls; a cancelled job leaves the previous value in
            // place.
            lastViewState = state
        }.setRenderJob()
    }

    private fun hideOtherSegments(segments: List<MapSegment>) {
        TreespotApplication.controlledRouter.post { router: Router -> router.hideOtherSegments(segments) }
    }

    private fun onItemSelected(baseItem: BaseItem) {
        // Only Place items open a selection; other item types are ignored.
        when (baseItem) {
            is Place -> port.selectPlace(baseItem.id)
        }
    }

    private fun onTripSelected(trip: Trip) {
        // A trip can be selected only while routeCanBeSelected is true, and a successful selection
        // closes the trip cloud. Otherwise a toast is shown.
        if (viewModel.routeCanBeSelected) {
            port.selectTrip(trip.id)
            cloudView.removeCloud(mapView)
        } else toast("Nie można wybrać trasy podczas wyszukiwania ścieżki")
    }

    /**
     * A tap on a single POI sends its position, name and medium category icon to the find-route
     * panel, an info-window tap opens the place, and cluster taps return false.
     */
    private fun createPoiCreator(): PoiCreator<Poi> = requireContext().let {
        PoiCreator(
            mapView, it, PoiInfoWindowAdapter(it), 3,
            onClusterItemClickListener = { poi ->
                findRouteModel.selectResultFromMap(SearchNavigationResult.CustomSearchResult(poi.item.position, poi.item.name, icon = Photo.Url(UrlProvider.getCategoryIconUrl(poi.item.categoryId, ImageSize.MEDIUM))))
            },
            onInfoWindowClickListener = { poi, _ -> onItemSelected(poi.item) },
            onClusterClickListener = { false },
            iconGenerator = PoiIconGenerator(it)
        )
    }

    private fun createCloudView(): TripCloudView {
        // Trip taps inside the cloud are routed to onTripSelected.
        return TripCloudView(mapView.cloudContainer).apply { onTripClicked = this@CumulativeMapFragment::onTripSelected }
    }

    private fun createDraftsman(): SegmentDraftsman = SegmentDraftsman(mapView)

    /**
     * The block waits until the view lifecycle is at least STARTED and is cancelled when the
     * view's lifecycle scope ends.
     */
    private fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job =
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(block)
}
