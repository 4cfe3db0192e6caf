package library.admistad.pl.map_library.Marker

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Makes the Google marker options of the markers the cluster manager puts on the map.
 */
interface MarkerOptionsCreator {
    fun createClusterMarkerOptions(position: LatLng, icon: BitmapDescriptor): MarkerOptions

    fun createClusterItemMarkerOptions(position: LatLng, icon: BitmapDescriptor): MarkerOptions
}
