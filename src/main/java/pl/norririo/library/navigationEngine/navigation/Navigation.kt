/*
 * Turns each reported user position into a navigation message for one fixed route. The calculator
 * built from the route points gives every landmark its percent and distance from the start, and
 * the finder uses these to pick the landmarks still ahead. Each update snaps the position to its
 * closest route point and classifies it as out of route, finished or navigating. Only the
 * navigating case gathers landmarks ahead.
 */
package pl.norririo.library.navigationEngine.navigation

import co.touchlab.stately.freeze
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngine.command.findPolicy.PercentCommandsAheadFindPolicy
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.math.NavigationCalculator
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngine.state.NavigationResult.Finished
import pl.norririo.library.navigationEngine.state.NavigationResult.Navigating
import pl.norririo.library.navigationEngine.state.NavigationResult.OutOfRoute

class Navigation(
    internal val routePoints: List<LatLngAlt>,
    internal val pointsOnRoute: List<Landmark>,
    private val configuration: NavigationConfiguration
) {
    /**
     * Declared before the landmark table and the finder because both read it while the instance is
     * being built.
     */
    internal val calculator = NavigationCalculator.fromPoints(routePoints)
    private val poiOnRoute = pointsOnRoute.map {
        PointOnRoute(
            it,
            calculator.getPercent(it),
            calculator.calculateDistanceFromStartToPosition(it)
        )
    }
    private val poiFinder = PercentCommandsAheadFindPolicy(calculator, poiOnRoute)

    constructor(routePoints: List<LatLngAlt>, pointsOnRoute: List<Landmark>) : this(
        routePoints,
        pointsOnRoute,
        NavigationConfiguration()
    ) {
        // Only this constructor freezes the instance; building through the primary constructor
        // leaves it unfrozen.
        freeze()
    }

    fun updateLocation(latLngAlt: LatLngAlt): NavigationMessage {
        val result = createResult(latLngAlt)
        val user = when (result) {
            is Finished, OutOfRoute -> CommandsAheadOfUser.empty()
            is Navigating -> getPoisAheadOfUser(latLngAlt)
        }
        return NavigationMessage(result, user)
    }

    private fun getPoisAheadOfUser(userPosition: LatLngAlt) =
        poiFinder.poisAheadOfUser(userPosition)

    /**
     * A null closest point ends in RouteWasEmptyException instead of a result.
     */
    private fun createResult(latLngAlt: LatLngAlt) =
        latLngAlt.closestPointTo(routePoints)?.let { closestPoint ->
            val (fromPositionToRouteStraightLineDistance, wholeDistance) =
                calculator.calculateDistanceFromClosestPointToEnd(closestPoint)
            when {
                // This is tested before the finish check, so a position too far from the line
                // reports OutOfRoute even near the end of the route.
                configuration.isOutOfRoute(fromPositionToRouteStraightLineDistance) -> OutOfRoute
                configuration.isFinished(wholeDistance) -> Finished
                else -> {
                    // Receives only the route from the closest point's right index to the last
                    // point, which is the part still ahead.
                    Navigating(
                        configuration.durationCalculator,
                        wholeDistance,
                        routePoints.subList(closestPoint.closestRightIndex, routePoints.size)
                    )
                }
            }
        } ?: throw RouteWasEmptyException()

}
