package library.admistad.pl.map_library.CameraUpdate

import androidx.core.view.doOnLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

/**
 * A camera update to bounds that can be given at any time: a map fits bounds only once it has a
 * size, so the update waits for the map view's layout. Without bounds it does nothing.
 */
class SafeCameraUpdate(val bounds: LatLngBounds?, val margin: Int) {

    fun applyOn(mapView: ControlledMapView, animate: Boolean = false) {
        val bounds = bounds ?: return
        mapView.doOnLayout {
            mapView.runOnMap {
                val update = CameraUpdateFactory.newLatLngBounds(bounds, margin)
                if (animate) it.animateCamera(update) else it.moveCamera(update)
            }
        }
    }
}
