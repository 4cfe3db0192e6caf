package pl.norririo.treespot.commonMap

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The start and end points of the route being searched, each one marker on the map; showing a
 * point again moves its marker.
 */
class MapNavigationOverlay(private val mapView: ControlledMapView) {

    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    fun showStartMarker(position: LatLngAlt) {
        mapView.runOnMap { map ->
            startMarker?.remove()
            startMarker = map.addMarker(options(position, R.drawable.navigation_start_marker))
        }
    }

    fun hideStartMarker() {
        mapView.runOnMap {
            startMarker?.remove()
            startMarker = null
        }
    }

    fun showEndMarker(position: LatLngAlt) {
        mapView.runOnMap { map ->
            endMarker?.remove()
            endMarker = map.addMarker(options(position, R.drawable.navigation_end_marker))
        }
    }

    fun hideEndMarker() {
        mapView.runOnMap {
            endMarker?.remove()
            endMarker = null
        }
    }

    /**
     * Above the POI markers, so the chosen points stay visible among them.
     */
    private fun options(position: LatLngAlt, @DrawableRes icon: Int) = MarkerOptions()
        .position(position.toGoogleLatLng())
        .icon(BitmapDescriptorFactory.fromBitmap(ContextCompat.getDrawable(mapView.context, icon)!!.toBitmap()))
        .zIndex(3f)
}
