package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.model.LatLngBounds

object CameraUpdateCreator {

    /**
     * Frames everything included in [bounds] with [margin] pixels around it. A builder with
     * nothing included gives an update that leaves the camera alone.
     */
    fun getCameraUpdate(margin: Int, bounds: LatLngBounds.Builder): SafeCameraUpdate {
        val built = try {
            bounds.build()
        } catch (e: IllegalStateException) {
            null
        }
        return SafeCameraUpdate(built, margin)
    }
}
