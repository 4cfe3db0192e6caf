/*
 * Holds one serializable, mutable track point; getLatLong adapts it for Google Maps, and toString
 * leaves out elevation.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class GpxPoint(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var elevation: Double = 0.0,
    var zoom: Int = 0
) : Serializable {
    fun getLatLong(): LatLng {
        return LatLng(latitude, longitude)
    }

    override fun toString(): String {
        return "LAT:${latitude} LNG ${longitude} Z:${zoom}"
    }
}
