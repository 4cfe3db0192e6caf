/*
 * Supplies the find-route marker icons and puts them on the map engine. Each showMarkers call
 * first removes the markers kept from the previous call, then adds one marker for each position
 * that has a selected result. It stores the new list so that the next call can remove it. Icons
 * come from photoCreator by index, with defaultPhoto as the fallback.
 */
package pl.norririo.treespot.componentMap.findingRoute

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.DefaultFindRouteMarkers
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.treespot.componentMap.R

class CustomFindRouteMarkers(
    mapView: MapView<Bitmap>,
    activity: FragmentActivity
) : DefaultFindRouteMarkers(activity, mapView) {

    override val defaultPhoto: Photo = Photo.Resource(R.drawable.marker)

    /**
     * Index 0, 1 and 2 map to markers a, b and c; any other index, such as 3 or -1, gets marker_d.
     */
    override val photoCreator: (Int) -> Photo = {
        Photo.Resource(
            when (it) {
                0 -> R.drawable.marker_a
                1 -> R.drawable.marker_b
                2 -> R.drawable.marker_c
                else -> R.drawable.marker_d
            }
        )
    }

    override suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>) {
        markers.forEach {
            mapView.waitForEngine().removeMarker(it)
        }
        val engine = mapView.waitForEngine()
        // Positions whose selectedResultPosition is null are skipped, so the stored list can be
        // shorter than the input.
        markers = positionsOnIndex.mapNotNull {
            it.selectedResultPosition?.let { position ->
                MarkerOptions(
                    position = position,
                    icon = getIconFromIndex(it.index),
                    anchorType = AnchorType.ANCHORED,
                    idString = UUID.randomUUID().toString(),
                    zIndex = 2f
                )
            }
        }.map { engine.addMarker(it) }
    }

    /**
     * If the indexed photo gives null, the default photo is loaded instead; a null from that one
     * throws.
     */
    private suspend fun getIconFromIndex(index: Int): Bitmap =
        photoCreator(index).get(context) ?: defaultPhoto.get(context)!!
}
