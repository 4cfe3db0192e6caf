/*
 * Backs a cumulative map: it loads places, events and styled segments, folds every loaded or
 * user-driven result into a single view state, and emits one-off view effects such as camera
 * moves, clicked trips and PDF export. Each result is pushed into mutableResultData, and scanMap
 * reduces it with mapToState into viewStateData, starting from a default CumulativeMapViewState.
 * Effects are posted on viewEffectData, wrapped in LifecycledObject. Once an animator is
 * registered, newly loaded points or segments can also produce a camera move; before
 * registerAnimator is called, loads only update state. The first-load methods go through
 * executeOnce with their own key, while the reload methods launch on every call.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.loaders.loader.DefaultEventLoader
import pl.norririo.treespot.commonModel.loaders.loader.DefaultPlaceLoader
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewResult
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class CumulativeMapViewModel(
    placeRepository: PlaceRepository,
    eventRepository: EventRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository,
    internal val tripRepository: TripRepository,
) : BaseCoroutineViewModel() {

    /**
     * Changed only by disableRouteClicks and enableRouteClicks; outside code can read it but not
     * set it.
     */
    var routeCanBeSelected = true
        private set

    /**
     * Stays null until registerAnimator is called, and while it is null, loaded points and
     * segments post no camera effect.
     */
    private var animator: CumulativeMapAnimator? = null

    val defaultModifiers = emptyList<ItemModifier>()

    private val mutableViewStateData = MediatorLiveData<CumulativeMapViewState>()
    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<CumulativeMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<CumulativeMapViewEffect>> = mutableViewEffectData

    /**
     * Single input of the state reducer; the methods below write to it with changeValue, postValue
     * or a direct value assignment.
     */
    private val mutableResultData = MutableLiveData<CumulativeMapViewResult>()

    /**
     * Both loaders hand their loaded lists back through these callbacks, which update the cached
     * lists, the animator and the state.
     */
    internal val eventLoader = DefaultEventLoader(eventRepository, ::onEventsLoaded)
    internal val placeLoader = DefaultPlaceLoader(placeRepository, ::onPlacesLoaded)


    /**
     * Keys the first-load methods so each load goes through executeOnce under its own name, unlike
     * the reload methods.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())


    /**
     * Seeds the state with a default CumulativeMapViewState and folds every later result into the
     * previous state through mapToState.
     */
    init {
        mutableViewStateData.scanMap(
            CumulativeMapViewState(),
            mutableResultData,
            ::mapToState
        )
    }

    /**
     * The result itself decides how lastState changes, so adding a new result type needs only its
     * own toViewState.
     */
    internal fun mapToState(lastState: CumulativeMapViewState, result: CumulativeMapViewResult) =
        result.toViewState(lastState)


    /**
     * Keeps the last list of each kind so that either callback can pass the animator both kinds
     * together; for example, 3 places arriving after 2 events give the animator 5 positions.
     */
    private var eventPois = listOf<Event>()
    private var placePois = listOf<Place>()

    /**
     * The cache is written before onPoisLoaded, so a later places load also sees these events.
     */
    internal suspend fun onEventsLoaded(events: List<Event>) {
        eventPois = events
        onPoisLoaded(events + placePois)
        mutableResultData.changeValue(CumulativeMapViewResult.EventsLoaded(events))
    }

    internal suspend fun onPlacesLoaded(places: List<Place>) {
        placePois = places
        onPoisLoaded(places + eventPois)
        mutableResultData.changeValue(CumulativeMapViewResult.PlacesLoaded(places))
    }

    /**
     * Only positions reach the animator; a null answer means no camera move is posted.
     */
    private fun onPoisLoaded(result: List<BasePositionableItem>) {
        val animator = animator ?: return
        animator.onPoisLoaded(result.map { it.position })?.let {
            mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(it))
        }
    }

    /**
     * Shared by loadSegments and reloadSegments; the same collection feeds the animator first and
     * then the state.
     */
    internal suspend fun loadStyledSegments(modifiers: List<ItemModifier>) {
        val result = styledSegmentsRepository.get(modifiers)
        onSegmentsLoaded(result.collection)
        mutableResultData.changeValue(CumulativeMapViewResult.SegmentsLoaded(result.collection))
    }

    private fun onSegmentsLoaded(result: List<StylableSegment>) {
        animator?.onSegmentsLoaded(result)?.let {
            mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(it))
        }
    }

    /**
     * Extends the caller's modifiers, so an empty list becomes WithPosition plus
     * ExcludeCategoryIds(listOf(-1)).
     */
    fun loadPois(modifiers: List<ItemModifier>) {
        blockScope.executeOnce("loadPois") {
            launch {
                placeLoader.loadPlaces(
                    modifiers + ItemModifier.WithPosition + ItemModifier.ExcludeCategoryIds(
                        listOf(-1)
                    )
                )
            }
        }
    }

    fun loadEvents(modifiers: List<ItemModifier>) {
        blockScope.executeOnce("loadEvents") {
            launch { eventLoader.loadEvents(modifiers) }
        }
    }

    fun loadSegments(modifiers: List<ItemModifier> = emptyList()) {
        blockScope.executeOnce("loadSegments") {
            launch { loadStyledSegments(modifiers) }
        }
    }

    /**
     * Unlike loadPois, this adds only WithPosition, leaves out the category exclusion and is not
     * guarded by executeOnce.
     */
    fun reloadPois(modifiers: List<ItemModifier>) {
        launch { placeLoader.loadPlaces(modifiers + ItemModifier.WithPosition) }
    }

    fun reloadSegments(modifiers: List<ItemModifier> = emptyList()) {
        launch { loadStyledSegments(modifiers) }
    }

    /**
     * Reflects only the place loader's modifiers, not those used for events or segments.
     */
    val currentModifiers: List<ItemModifier>
        get() =  placeLoader.currentModifiers

    fun registerAnimator(animator: CumulativeMapAnimator) {
        this.animator = animator
    }

    /**
     * A null result from the repository means no trip at that point, so the click is reported as a
     * plain map click with its position.
     */
    fun onMapClicked(position: LatLngAlt, zoom: Float, router: Router) {
        launch {
            val clickedTrips = tripRepository.getClickedTrips(position, zoom, router)
            if (clickedTrips != null) tripsClicked(clickedTrips) else noneTripClicked(position)
        }
    }

    internal fun tripsClicked(clickedTrips: ClickedTrips) {
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.ShowClickedTrips(clickedTrips)
        )
    }

    internal fun noneTripClicked(position: LatLngAlt) {
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.ClickedInMap(position)
        )
    }


    /**
     * Posts the same result as traceRemoved.
     */
    fun mapRouteDeselected() {
        mutableResultData.postValue(CumulativeMapViewResult.OnTripDeselected)
    }


    /**
     * Updates state and also posts an effect, so both the stored end point and a one-off reaction
     * follow from one call.
     */
    fun showEndNavigationPoint(position: LatLngAlt) {
        mutableResultData.postValue(CumulativeMapViewResult.OnNavigationEndPointSelected(position))
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.OnNavigationEndPointSelected(
                position
            )
        )
    }

    fun showStartNavigationPoint(position: LatLngAlt) {
        mutableResultData.postValue(CumulativeMapViewResult.OnNavigationStartPointSelected(position))
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.OnNavigationStartPointSelected(
                position
            )
        )
    }

    fun swapNavigationPoints() {
        mutableResultData.postValue(CumulativeMapViewResult.SwapNavigationPoints)
    }

    fun hideStartNavigationPoint() {
        mutableResultData.postValue(CumulativeMapViewResult.OnNavigationStartPointCleared)
    }

    fun hideEndNavigationPoint() {
        mutableResultData.postValue(CumulativeMapViewResult.OnNavigationEndPointCleared)
    }

    fun updateCamera(update: CameraPositionUpdate) {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(update))
    }

    /**
     * Pads the fit with two fixed 16 values and two values run through dip on the application (220
     * and 200), and passes true as the last argument.
     */
    fun updateCameraToPoints(poits: List<LatLngAlt>) {
        updateCamera(
            CameraPositionUpdate.ToPointListCustomPadding(
                poits,
                16,
                TreespotApplication.application.dip(220),
                16,
                TreespotApplication.application.dip(200),
                true
            )
        )
    }

    fun followUserLocation() {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.FollowUserLocation)
    }

    /**
     * Sets value directly rather than posting, so LiveData requires this to run on the main thread
     * and the state updates at once.
     */
    fun setActiveCommands(landmarks: List<Landmark>) {
        mutableResultData.value = CumulativeMapViewResult.LandmarksAdded(landmarks)
    }

    fun traceRemoved() {
        mutableResultData.postValue(CumulativeMapViewResult.OnTripDeselected)
    }

    fun traceSelected(trace: RouteTrace) {
        mutableResultData.postValue(CumulativeMapViewResult.OnTripSelected(trace))
    }

    /**
     * A null landmark is ignored; otherwise the camera moves to its position.
     */
    fun selectedCommand(landmark: Landmark?) {
        val navPoint = landmark ?: return
        updateCamera(
            CameraPositionUpdate.ToPoint(
                navPoint.position,
                true
            )
        )
    }

    /**
     * Reads the trace from the current state; with no state or no trace the camera is left as it
     * is.
     */
    fun zoomOutMap(padding: Int) {
        val allPoints = viewStateData.value?.trace?.allPoints ?: return
        updateCamera(
            CameraPositionUpdate.ToPointList(
                allPoints,
                padding,
                true
            )
        )
    }

    fun followNavigationCamera() {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.NavigationStarted)
    }

    fun resetCameraToDefault() {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.DefaultCamera)
    }

    fun exportToPdf(exportRouteInformation: ExportRouteInformation) {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.ExportToPdf(exportRouteInformation))
    }

    /**
     * Only flips the flag that routeCanBeSelected exposes; nothing in this class reads it.
     */
    fun disableRouteClicks() {
        routeCanBeSelected = false
    }

    fun enableRouteClicks() {
        routeCanBeSelected = true
    }

}
