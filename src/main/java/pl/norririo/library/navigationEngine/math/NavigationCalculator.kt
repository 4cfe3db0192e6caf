package pl.norririo.library.navigationEngine.math

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

/**
 * Route geometry for a navigation. The distance from the start to every route point is summed
 * once, so a position is placed on the route by its closest point there: the distance to the
 * segment start plus the part of the segment up to that point.
 */
class NavigationCalculator private constructor(
    private val points: List<LatLngAlt>,
    private val distancesFromStart: List<Distance>
) {
    private val length: Distance = distancesFromStart.lastOrNull() ?: 0.meters

    companion object {
        fun fromPoints(points: List<LatLngAlt>): NavigationCalculator {
            var distance = 0.meters
            val distancesFromStart = points.mapIndexed { index, point ->
                if (index > 0) {
                    distance += points[index - 1].distanceToPoint(point)
                }
                distance
            }
            return NavigationCalculator(points, distancesFromStart)
        }
    }

    /**
     * Share of the route, from 0 at the start to 1 at the end, behind the point of the route
     * closest to position.
     */
    fun getPercent(position: LatLng): Double =
        calculateDistanceFromStartToPosition(position) / length

    /**
     * Distance along the route from its start to the point of the route closest to position.
     * Throws RouteWasEmptyException for a route of fewer than two points.
     */
    fun calculateDistanceFromStartToPosition(position: LatLng): Distance =
        distanceFromStart(position.closestPointTo(points) ?: throw RouteWasEmptyException())

    /**
     * First the straight distance from the position to its closest point of the route, then the
     * distance along the route from that point to the end.
     */
    fun calculateDistanceFromClosestPointToEnd(closestPoint: ClosestPoint): Pair<Distance, Distance> =
        closestPoint.distance to length - distanceFromStart(closestPoint)

    private fun distanceFromStart(closestPoint: ClosestPoint): Distance {
        val segmentStart = points[closestPoint.closestLeftIndex]
        return distancesFromStart[closestPoint.closestLeftIndex] + segmentStart.distanceToPoint(closestPoint.point)
    }
}
