package pl.norririo.library.navigationEngine.command.findPolicy

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.math.NavigationCalculator
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRoute

/**
 * A landmark is ahead when it lies farther along the route than the user's closest point on it.
 * Its distance is the route distance between the two.
 */
class PercentCommandsAheadFindPolicy(
    private val calculator: NavigationCalculator,
    private val pointsOnRoute: List<PointOnRoute>
) {
    fun poisAheadOfUser(userPosition: LatLng): CommandsAheadOfUser {
        val userPercent = calculator.getPercent(userPosition)
        val userDistance = calculator.calculateDistanceFromStartToPosition(userPosition)
        return CommandsAheadOfUser(
            pointsOnRoute
                .filter { it.percent > userPercent }
                .sortedBy { it.percent }
                .map { NextCommand(it.landmark, it.distanceFromStart - userDistance) }
        )
    }
}
