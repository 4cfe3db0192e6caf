/*
 * Draws the panel's chosen places on a bitmap map. Each call waits for the map engine, removes the
 * markers it added last time and adds one anchored marker for each position that is set.
 * Subclasses can change the icon for each index.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions

/**
 * One marker for each label holding a place, its icon chosen by the label's index.
 */
open class DefaultFindRouteMarkers(
    activity: FragmentActivity,
    protected val mapView: MapView<Bitmap>
) : FindRouteMarkers {

    protected val context: Context = activity

    open val defaultPhoto: Photo = Photo.Resource(R.drawable.find_route_ic_select_on_map)

    /**
     * Icon of the marker at an index; the default photo for every index unless overridden.
     */
    open val photoCreator: (Int) -> Photo = { defaultPhoto }

    /**
     * Holds only the markers this class added, so the next call removes those and nothing else.
     */
    protected var markers: List<Marker> = emptyList()

    override suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>) {
        val engine = mapView.waitForEngine()
        markers.forEach { engine.removeMarker(it) }
        // Positions with no place are skipped, so there may be fewer markers than inputs, kept in
        // input order. An icon that fails to load falls back to defaultPhoto, which must load.
        markers = positionsOnIndex.mapNotNull { positionOnIndex ->
            positionOnIndex.selectedResultPosition?.let { position ->
                MarkerOptions(
                    position = position,
                    icon = photoCreator(positionOnIndex.index).get(context) ?: defaultPhoto.get(context)!!,
                    anchorType = AnchorType.ANCHORED
                )
            }
        }.map { engine.addMarker(it) }
    }
}
