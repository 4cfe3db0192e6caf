package pl.norririo.library.navigationEngine.configuration

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

/**
 * A user farther than outOfRouteDistance from the route is out of it; one with less than
 * finishDistance of the route left has finished.
 */
class NavigationConfiguration(
    val outOfRouteDistance: Distance = 50.meters,
    val finishDistance: Distance = 20.meters,
    val durationCalculator: DurationCalculator = DefaultDurationCalculator()
) {
    fun isOutOfRoute(distanceFromRoute: Distance): Boolean = distanceFromRoute > outOfRouteDistance

    fun isFinished(distanceToEnd: Distance): Boolean = distanceToEnd < finishDistance
}
