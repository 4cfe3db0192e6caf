package pl.norririo.library.navigationEngine.pointOnRoute

import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.units.distance.Distance

/**
 * A landmark placed on its route: the share of the route before it and the distance from the start.
 */
data class PointOnRoute(
    val landmark: Landmark,
    val percent: Double,
    val distanceFromStart: Distance
)
