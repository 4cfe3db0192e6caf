/*
 * Converts an engine polyline to Google polyline options, converting every point and copying color
 * and width. The z-index is always 10, whatever the input.
 */
package pl.norririo.treespot.commonMap.googleMapEngine.extensions

import com.google.android.gms.maps.model.PolylineOptions as GooglePolylineOptions
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.map_engine.polyline.PolylineOptions

fun PolylineOptions.asGoogleOptions(): GooglePolylineOptions {
    return GooglePolylineOptions()
        .addAll(
            points
                .map { point ->
                    point.toGoogleLatLng()
                }
        )
        .color(color)
        .width(width)
        .zIndex(10f)
}
