package library.admistad.pl.map_library.Cloud

import com.google.android.gms.maps.model.LatLng

/**
 * A shown cloud and the map position it stays over while the camera moves.
 */
data class PositionedCloud<T>(val position: LatLng, val cloud: AbsCloudView.Cloud<T>)
