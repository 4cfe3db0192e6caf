package pl.norririo.library.latLngAlt.bounds

import pl.norririo.library.latLngAlt.LatLng

/**
 * Tells whether a point lies inside [bounds]; points on an edge are inside.
 */
internal class ContainmentChecker(private val bounds: MapBounds) {
    fun contains(latLng: LatLng): Boolean =
        latLng.latitude in bounds.latitudeSouth..bounds.latitudeNorth &&
            latLng.longitude in bounds.longitudeWest..bounds.longitudeEast
}
