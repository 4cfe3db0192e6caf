/*
 * Tests the Navigation engine on a straight route of six points due north, with a left turn in the
 * middle and a finish at the end. updateLocation returns a message holding a result (Navigating,
 * OutOfRoute or Finished) and the commands ahead. Distances are checked against metersAlong with a
 * 1 m tolerance. Configuration limits decide when a fix counts as off the route or as finished.
 */
package pl.norririo.library.navigationEngine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.units.distance.meters

class NavigationTest {
    // Due north along 19°E: 0.002° of latitude ≈ 222.4 m, the whole route ≈ 1112 m.
    private val route = (0..5).map { LatLngAlt.create(50.0 + it * 0.002, 19.0) }
    private val turn = Landmark.Turn(LatLngAlt.create(50.004, 19.0), TurnType.LEFT, "Aleja")
    private val finish = Landmark.Finish(route.last())
    private fun at(latitude: Double, longitude: Double = 19.0) = LatLngAlt.create(latitude, longitude)
    /**
     * Converts degrees of arc along a meridian to meters using an Earth radius of 6372797.56 m, so
     * 0.001° gives about 111.2 m.
     */
    private fun metersAlong(degrees: Double) = degrees * 6372797.560856 * Math.PI / 180

    @Test
    fun navigatingGivesDistanceToEndAndCommandsAhead() {
        // The landmarks are passed finish first, yet the commands still come out nearest first.
        val navigation = Navigation(route, listOf(finish, turn))
        // The position lies slightly east of the route at 50.001°, so 0.009°, about 1000.9 m,
        // remains to the finish at 50.010°.
        val message = navigation.updateLocation(at(50.001, 19.0001))
        val result = message.result as NavigationResult.Navigating
        assertEquals(metersAlong(0.009), result.distanceToFinish.inMeters, 1.0)
        // Only the route points ahead of the position remain, so the first point, at 50.000°, is
        // dropped.
        assertEquals(route.subList(1, route.size), result.pointsToFinish)
        // Nearest first, each with the route distance left to it.
        assertEquals(listOf(turn, finish), message.commands.commands.map { it.poi })
        // The turn at 50.004° lies 0.003°, about 333.6 m, ahead.
        assertEquals(metersAlong(0.003), message.commands.commands[0].distance.inMeters, 1.0)
        val walk = result.durationCalculator.calculateDuration(NavigationTypes.foot, result.distanceToFinish)
        // On foot, the duration is the distance over 4 km/h: 1.0009 km / 4 × 60 ≈ 15.0 minutes.
        assertEquals(result.distanceToFinish.inKilometers / 4.0 * 60, walk.inMinutes, 0.01)

        // Once past the turn only the finish is ahead.
        val later = navigation.updateLocation(at(50.005)).commands.commands
        assertEquals(listOf(finish), later.map { it.poi })
        // From 50.005°, the finish is 0.005°, about 556 m, away.
        assertEquals(metersAlong(0.005), later[0].distance.inMeters, 1.0)
    }

    @Test
    fun outOfRouteAndFinishedCarryNoCommands() {
        val navigation = Navigation(route, listOf(turn, finish))
        // 0.001° of longitude at 50°N ≈ 71 m from the route, over the default 50 m.
        val away = navigation.updateLocation(at(50.003, 19.001))
        assertSame(NavigationResult.OutOfRoute, away.result)
        assertTrue(away.commands.commands.isEmpty())
        // About 11 m before the end, under the default 20 m.
        val end = navigation.updateLocation(at(50.0099))
        assertSame(NavigationResult.Finished, end.result)
        assertTrue(end.commands.commands.isEmpty())
        // Out of route is decided first, even next to the finish.
        assertSame(NavigationResult.OutOfRoute, navigation.updateLocation(at(50.01, 19.001)).result)

        // Raising outOfRouteDistance to 100 m keeps the same 71 m offset counted as on the route.
        val lenient = Navigation(route, listOf(turn, finish), NavigationConfiguration(outOfRouteDistance = 100.meters))
        assertTrue(lenient.updateLocation(at(50.003, 19.001)).result is NavigationResult.Navigating)
    }

    @Test(expected = RouteWasEmptyException::class)
    fun routeOfOnePointCannotBeNavigated() {
        // A one-point route is expected to raise RouteWasEmptyException, either when the
        // navigation is built or when it is first updated.
        Navigation(route.take(1), emptyList()).updateLocation(at(50.0))
    }
}
