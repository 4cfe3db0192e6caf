/*
 * Shows one LongClickCloud at a long-pressed map position and keeps it pinned there while the
 * camera moves. initialize must be called first, because it registers both map actions: one
 * re-projects the stored LatLng to screen pixels on each camera move, and one opens the cloud on a
 * long click. show sets lastLongClickCloud and lastLongClickCloudPosition together, and
 * removeCloud clears them together, so a new cloud always replaces the previous one.
 */
package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

internal class LongClickCloudManager(
    val mapView: ControlledMapView,
    private val onLongClickListener: (LatLng) -> Boolean,
    onNavigationPointSelected: (LatLngAlt) -> Unit,
) {

    private val cloud = LongClickCloud(
        container = mapView.cloudContainer,
        clickAction = CloudClickAction(this),
        endPointClick = onNavigationPointSelected,
    )

    private var lastLongClickCloud: AbsCloudView.Cloud<LocationInfo>? = null
    private var lastLongClickCloudPosition: LatLng? = null

    private fun removeCloud() {
        lastLongClickCloud?.remove()
        lastLongClickCloud = null
        lastLongClickCloudPosition = null
    }

    /**
     * Any earlier cloud is removed first, so at most one cloud is open. If the map has no
     * projection, the cloud is placed at pixel 0,0.
     */
    private fun show(latLng: LatLng, map: GoogleMap) {
        removeCloud()
        lastLongClickCloudPosition = latLng
        cloud.setItems(listOf(LocationInfo(latLng.toLatLngAlt())))
        val point = map.projection?.toScreenLocation(latLng)
        lastLongClickCloud = cloud.showView(point?.x ?: 0, point?.y ?: 0)
    }

    fun initialize() {
        // Keeps the open cloud anchored to its map position while the camera moves.
        mapView.addOnMapCameraMoveAction { map ->
            lastLongClickCloud?.takeIf { it.isRemoved.not() }?.apply {
                val point =
                    map.projection.toScreenLocation(lastLongClickCloudPosition)
                this.updatePosition(point.x, point.y)
            }
            false
        }

        // The listener's result is inverted: false means it did not consume the click, so the
        // cloud opens. Either way, this action returns true.
        mapView.addOnMapLongClickAction { map, point ->
            onLongClickListener(point).not().apply {
                if (this) show(point, map)
            }
            true
        }
    }

    fun hide() {
        removeCloud()
    }
}
