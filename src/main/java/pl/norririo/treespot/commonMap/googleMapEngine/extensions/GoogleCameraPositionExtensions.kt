/*
 * Converts the map engine's CameraPositionUpdate into a Google CameraUpdate paired with that
 * update's animate flag. The current camera position fills in whatever the update leaves out.
 * applyZoom keeps the current zoom when none is requested or when dontZoomOut forbids zooming out.
 */
package pl.norririo.treespot.commonMap.googleMapEngine.extensions

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

fun CameraPositionUpdate.toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
    return when (this) {
        is CameraPositionUpdate.ToPointZoom -> {
            // A fresh builder does not copy the current camera, so a null bearing or tilt falls
            // back to the builder's defaults, not the current values; only the zoom is taken from
            // the current camera, through applyZoom.
            val updatedPosition = CameraPosition.Builder()
                .apply {
                    target(latLng.toGoogleLatLng())
                    bearing?.let { bearing ->
                        bearing(bearing.toFloat())
                    }
                    tilt?.let { tilt ->
                        tilt(tilt.toFloat())
                    }
                    applyZoom(cameraPosition, zoom, dontZoomOut)
                }
                .build()
            CameraUpdateFactory.newCameraPosition(updatedPosition) to animate
        }
        is CameraPositionUpdate.WithAttributes -> {

            // Starts from a copy of the current camera, so target and tilt are kept and only
            // bearing and zoom can change.
            val updatedPosition = CameraPosition.Builder(cameraPosition)
                .apply {
                    this@toGoogleUpdate.bearing?.let { bearing ->
                        bearing(bearing.toFloat())
                    }

                    applyZoom(cameraPosition, zoom, dontZoomOut)

                }
                .build()

            CameraUpdateFactory.newCameraPosition(updatedPosition) to animate
        }
        is CameraPositionUpdate.ToPoint -> {
            // Only the target is used, so zoom, bearing and tilt stay as they are.
            CameraUpdateFactory.newLatLng(latLng.toGoogleLatLng()) to animate
        }
        is CameraPositionUpdate.ToPointList -> {
            // The bounds grow to include every point; LatLngBounds.Builder.build throws when no
            // point was included, so an empty list fails here.
            val cameraPosition = LatLngBounds.builder()
                .apply {
                    points
                        .map { point ->
                            point.toGoogleLatLng()
                        }
                        .forEach { point ->
                            include(point)
                        }
                }
                .build()
            CameraUpdateFactory.newLatLngBounds(cameraPosition, padding) to animate
        }
        is CameraPositionUpdate.ToPointListCustomPadding -> {
            // The bounds are built exactly as in ToPointList; only the padding passed on differs.
            val cameraPosition = LatLngBounds.builder()
                .apply {
                    points
                        .map { point ->
                            point.toGoogleLatLng()
                        }
                        .forEach { point ->
                            include(point)
                        }
                }
                .build()
            CameraUpdateFactory.newLatLngBounds(cameraPosition, 0) to animate
        }
    }

}

private fun CameraPosition.Builder.applyZoom(
    lastCameraPosition: CameraPosition,
    zoom: Double?, dontZoomOut: Boolean
) {
    // Without a requested zoom the current one is reused, which is what keeps ToPointZoom from
    // taking the fresh builder's zoom.
    if (zoom == null) {
        zoom(lastCameraPosition.zoom)
        return
    }
    // Example: with current zoom 15, a request for 12 with dontZoomOut stays at 15, while a
    // request for 17 goes to 17; without dontZoomOut, 12 is applied.
    val currentZoomOut = zoom < lastCameraPosition.zoom
    if (dontZoomOut && currentZoomOut) {
        zoom(lastCameraPosition.zoom)
    } else {
        zoom(zoom.toFloat())
    }
}
