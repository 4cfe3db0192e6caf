/*
 * Draws the map of a trip's detail screen: the trip trace in the theme's primary colour and
 * numbered place markers, each toggled through a layers dialog. Each state update redraws both
 * layers and fits the camera to the trace. One-off effects move the camera, replace the landmark
 * markers of navigation commands, or take a map snapshot that goes to the port. The port also
 * receives place detail requests from marker info windows. Both view models are scoped to the trip
 * detail navigation graph.
 */
package pl.norririo.treespot.guideUi.trip.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import androidx.appcompat.app.AlertDialog
import androidx.navigation.navGraphViewModels
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Poi.PoiCreator
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.color.loadColorAttr
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.treespot.commonMap.BaseMapFragment
import pl.norririo.treespot.commonMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideModel.trip.detail.content.TripDetailPort
import pl.norririo.treespot.guideModel.trip.detail.map.IndexedPoi
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapNavigationViewEffect
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewEffect
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewState
import pl.norririo.treespot.guideModel.trip.detail.map.TripPoiIconGenerator
import pl.norririo.treespot.guideUi.R

/**
 * The map of the trip detail (child of the trip detail screen, its [TripDetailPort]): the trip's
 * trace and places, the layers dialog, camera commands of on-trip navigation and the snapshot the
 * PDF export starts from.
 */
class TripMapFragment : BaseMapFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_trip_map

    /**
     * Receives place detail requests and the finished map snapshot.
     */
    private val port by ParentFragmentDelegate<TripDetailPort>()

    /**
     * navGraphViewModels scopes this to the feature_trip_detail graph, so it is shared with other
     * destinations of that graph and survives while the graph stays on the back stack.
     */
    private val viewModel: TripMapViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    /**
     * Same graph scope; passed to prepareUserLocationPosition for the user's position on the map.
     */
    private val userLocationViewModel: UserLocationViewModel by navGraphViewModels(R.id.feature_trip_detail) {
        KoinViewModelFactory(null, null)
    }

    private val draftsman by lazyFragment { SegmentDraftsman(mapView) }

    /**
     * Clicking a marker's info window opens the place detail through the port. Marker icons come
     * from TripPoiIconGenerator.
     */
    private val poiCreator by lazyFragment {
        val context = requireContext()
        PoiCreator(
            mapView, context, PlaceInfoAdapter(context),
            onInfoWindowClickListener = { poi, _ -> port.startPlaceDetail(poi.item.id) },
            iconGenerator = TripPoiIconGenerator(context)
        )
    }

    /** The markers of the navigation commands now ahead. */
    private var landmarkMarkers: List<Marker> = emptyList()

    /** Layers the dialog shows or hides: the trace, the places. */
    private val shownLayers = booleanArrayOf(true, true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUserLocationPosition(userLocationViewModel)
        // Every new state redraws the layers and fits the camera to the whole trace again.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { render(it, zoom = true) }
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
        // Camera effects during navigation. ZoomOutMap fits the latest state's trace, and
        // ResetCamera sets tilt and bearing to 0.
        viewModel.cameraViewEffectData.observeEvent(viewLifecycleOwner) {
            when (it) {
                TripMapNavigationViewEffect.ZoomOutMap -> zoomToTrace(viewModel.stateData.value)
                TripMapNavigationViewEffect.ResetCamera -> mapView.runOnMap { map -> moveMap(CameraPositionUpdate.WithAttributes(tilt = 0.0, bearing = 0.0), map) }
            }
        }
    }

    /**
     * Index 0 of shownLayers is the trace and index 1 is the places, in the order the dialog's
     * trip_map_layers array lists them. A hidden layer is passed as an empty list rather than
     * skipped. Trace segments go in Unstyled with one-colour styling from colorPrimary.
     */
    private fun render(state: TripMapViewState, zoom: Boolean) {
        val segments = if (shownLayers[0]) state.tripTrace.map { StylableSegment.Unstyled(it) } else emptyList()
        draftsman.draw(segments, RouterStylist.OneColorStyling(loadColorAttr(R.attr.colorPrimary).colorValue))
        poiCreator.items = if (shownLayers[1]) state.pois else emptyList()
        if (zoom) zoomToTrace(state)
    }

    /**
     * Does nothing for a null state or a trace without points. Otherwise it fits every point of
     * every segment with 20 dp of padding.
     */
    private fun zoomToTrace(state: TripMapViewState?) {
        val points = state?.tripTrace?.flatMap { it.points } ?: return
        if (points.isNotEmpty()) zoomToPoints(CameraPositionUpdate.ToPointList(points, dip(20)))
    }

    /**
     * Reversing moves the camera to the last trace point when reversed and the first otherwise, at
     * zoom 16. A selected command moves to its landmark at zoom 18. With no trace, or no landmark,
     * the camera stays where it is.
     */
    private fun resolveEffect(effect: TripMapViewEffect) {
        when (effect) {
            // Ticks are written straight into shownLayers. OK redraws from the latest state
            // without moving the camera.
            TripMapViewEffect.OpenLayerDialog -> AlertDialog.Builder(requireContext())
                .setTitle(R.string.trip_map_layers)
                .setMultiChoiceItems(R.array.trip_map_layers, shownLayers) { _, which, checked -> shownLayers[which] = checked }
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.stateData.value?.let { render(it, zoom = false) } }
                .show()
            // The camera goes to where the trip now starts.
            is TripMapViewEffect.ReverseTripDirection -> viewModel.stateData.value?.tripTrace?.flatMap { it.points }
                ?.let { if (effect.isReversed) it.lastOrNull() else it.firstOrNull() }
                ?.let { start -> mapView.runOnMap { moveMap(CameraPositionUpdate.ToPointZoom(start, 16.0, animate = true), it) } }
            is TripMapViewEffect.SelectedCommand -> effect.landmark?.let { landmark ->
                mapView.runOnMap { moveMap(CameraPositionUpdate.ToPointZoom(landmark.position, 18.0, animate = true), it) }
            }
            is TripMapViewEffect.ActiveCommands -> mapView.runOnMap { map ->
                landmarkMarkers.forEach { it.remove() }
                // The previous markers were removed just before this, so the list holds only the
                // markers of the current commands.
                landmarkMarkers = effect.landmarks.map { map.addMarker(MarkerOptions().position(it.position.toGoogleLatLng())) }
            }
            // A null snapshot is ignored, and then the port never receives the map.
            TripMapViewEffect.ExportToPdf -> mapView.runOnMap { map -> map.snapshot { it?.let(port::mapViewLoaded) } }
        }
    }

    private class PlaceInfoAdapter(private val context: android.content.Context) : AbstractClusterInfoAdapter<IndexedPoi>() {
        /**
         * The text is the POI's index and name; for example, index 3 and a place named Lake give
         * "3. Lake".
         */
        override fun getInfoWindow(clusterItem: IndexedPoi): View =
            TextView(context).apply { text = "${clusterItem.index}. ${clusterItem.item.name}" }
    }
}
