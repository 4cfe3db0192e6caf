/*
 * Maps engine marker options and anchor types onto Google marker options.
 */
package pl.norririo.treespot.commonMap.googleMapEngine.extensions

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions as GoogleMarkerOptions
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.MarkerOptions

/**
 * Anchor fractions of icon width and height: ANCHORED places the bottom centre (0.5, 1) on the
 * position, CENTERED the middle (0.5, 0.5).
 */
val AnchorType.x: Float
    get() {
        return when (this) {
            AnchorType.ANCHORED -> 0.5f
            AnchorType.CENTERED -> 0.5f
        }
    }
val AnchorType.y: Float
    get() {
        return when (this) {
            AnchorType.ANCHORED -> 1f
            AnchorType.CENTERED -> 0.5f
        }
    }

fun MarkerOptions<Bitmap>.asGoogleOptions(): GoogleMarkerOptions {
    return GoogleMarkerOptions()
        .icon(BitmapDescriptorFactory.fromBitmap(icon))
        .position(position.toGoogleLatLng())
        .zIndex(zIndex)
        .alpha(1 - opacity)
        .anchor(anchorType.x, anchorType.y)
}
