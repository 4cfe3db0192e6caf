package library.admistad.pl.map_library.Marker

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Cluster circles are centred on their position and drawn over single items; an item's icon stands
 * on its position with the bottom centre, like a pin.
 */
class DefaultMarkerOptionsCreator : MarkerOptionsCreator {

    override fun createClusterMarkerOptions(position: LatLng, icon: BitmapDescriptor): MarkerOptions =
        MarkerOptions().position(position).icon(icon).anchor(0.5f, 0.5f).zIndex(1f)

    override fun createClusterItemMarkerOptions(position: LatLng, icon: BitmapDescriptor): MarkerOptions =
        MarkerOptions().position(position).icon(icon).anchor(0.5f, 1f)
}
