/*
 * Places one centered, scaled map marker per navigation landmark and replaces the markers from the
 * previous call. newLandmarks gets the engine from mapView, removes the markers it kept last time,
 * builds options through toMarkerOption and stores the newly added markers, so the next call can
 * remove them.
 */
package pl.norririo.treespot.componentMap.routeNavigation

import android.content.Context
import android.graphics.Bitmap

import pl.norririo.library.android_utils_library.bitmap.scale
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationViewLibrary.markerResource
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.componentMap.R

internal class LandmarkRenderer(
    private val mapView: MapView<Bitmap>,
    private val context: Context
) {

    /**
     * Holds the markers added by the last newLandmarks call; it starts empty, so the first removal
     * loop does nothing.
     */
    private var markers: List<Marker> = listOf()

    suspend fun newLandmarks(landmarks: List<Landmark>) {
        val engine = mapView.waitForEngine()
        markers.forEach {
            engine.removeMarker(it)
        }
        // An empty landmarks list still removes the old markers and leaves markers empty.
        val options = landmarks.map { toMarkerOption(it) }
        // The list is replaced rather than appended to, so each call shows only its own landmarks.
        markers = options.map { engine.addMarker(it) }
    }


    /**
     * The !! throws if the drawable cannot be loaded. Icons are scaled to a 35dp square.
     */
    private suspend fun toMarkerOption(landmark: Landmark): MarkerOptions<Bitmap> =
        MarkerOptions(
            landmark,
            Photo.Resource(
                when (landmark) {
                    is Landmark.Object -> R.drawable.poi_marker
                    is Landmark.Cross -> R.drawable.crossroads_marker
                    is Landmark.Turn -> landmark.turnType.markerResource
                    is Landmark.Finish -> R.drawable.finish_marker
                    is Landmark.Attraction -> R.drawable.poi_marker
                }
            ).get(context)?.scale(
                width = context.dip(35),
                height = context.dip(35)
            )!!,
            AnchorType.CENTERED,
            null,
            0.0f,
            3.0f
        )
}
