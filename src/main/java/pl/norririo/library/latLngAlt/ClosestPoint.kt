package pl.norririo.library.latLngAlt

import pl.norririo.library.units.distance.Distance

/**
 * The point of a polyline closest to a position: the point itself, the indices of the segment it
 * lies on, where on that segment it lies and how far the segment is from the position.
 */
data class ClosestPoint(
    val point: LatLng,
    val closestLeftIndex: Int,
    val closestRightIndex: Int,
    val percentage: Float,
    val distance: Distance
)
