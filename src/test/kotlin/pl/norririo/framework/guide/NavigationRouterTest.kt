/*
 * Builds the guide's navigation router and reads trip segments from the seeded route network.
 * Before each test, the database gate is released and creation is awaited; after it,
 * finishTestApplication stops Koin. The first test posts work to ControlledRouterImpl before any
 * router exists, builds the router from RouterRepository's ingredients, and checks that the work
 * ran and that segment 1 has its points, nodes and bounds. It then finds the same foot route as
 * RouteFinderFactoryTest. The second test loads one trip's segments and checks that each is linked
 * to its own nodes and points.
 */
package pl.norririo.framework.guide

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.framework.guide.repository.RouterRepository
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.navigation.NavigationTypes

/** The navigation router made from the seeded route network (segment 5 joins node 5 to the loop 1-4-2-3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class NavigationRouterTest {

    @Before
    fun database() {
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
    }

    @After
    fun finish() = finishTestApplication()

    @Test
    fun `the router is built from the database's network, runs the work posted before, and finds routes`() = runBlocking {
        val controlledRouter = ControlledRouterImpl()
        val posted = mutableListOf<Int>()
        // Posted before the router exists; the check below shows it ran once the router was built,
        // and saw all five segments.
        controlledRouter.post { posted += it.allSegments.size }
        assertFalse(controlledRouter.isAlive())

        // blockingGet waits for the repository's Rx result on this thread.
        controlledRouter.createNavigationRouter(RouterRepository().loadRouterIngredients().blockingGet())

        // Exactly one run, with five segments.
        assertEquals(listOf(5), posted)
        val router = controlledRouter.getRouter()
        val segment = router.segmentMap.getValue(1)
        // Segment 1's raw points must be ids 1, 2 and 3, in that order.
        assertEquals(listOf(1, 2, 3), segment.rawPoints.map { it.id })
        assertEquals(listOf(1, 4), listOf(segment.startNode!!.id, segment.endNode!!.id))
        // The bounds come from the database, as the navigation router computes none.
        assertEquals(listOf(50.2892, 18.9915, 50.2872, 18.9831), segment.run { listOf(northEast!!.latitude, northEast!!.longitude, southWest!!.latitude, southWest!!.longitude) })

        // Same start and end points as RouteFinderFactoryTest, but on the router's segments
        // instead of ones built by hand.
        val route = GlobalContext.get().get<RouteFinderFactory>().create(router.allSegments)
            .find(NavigationTypes.foot, LatLng.create(50.2803, 18.9610), LatLng.create(50.2874, 18.9905))
        // 5 -> 2 -> 4 -> 1, by the segments' distances.
        assertEquals(2530.0, route.attributes.distance.inMeters, 60.0)
        assertTrue(route.trace.points.any { it.latitude == 50.2892 && it.longitude == 18.9831 })
    }

    @Test
    fun `a trip's segments come each with its own nodes and points`() {
        // Trip 202 is one seeded trip; its segments come from a separate repository query.
        val segments = RouterRepository().loadRouterIngredientsByTripId(202).blockingGet()

        // The seeded trip 202 runs over segments 5 and 2.
        assertEquals(setOf(5, 2), segments.map { it.id }.toSet())
        segments.forEach {
            // Each segment's linked node objects must match its stored start and end ids.
            assertEquals(listOf(it.startNodeId, it.endNodeId), listOf(it.startNode!!.id, it.endNode!!.id))
            // Each segment's points must be non-empty and must all belong to that segment.
            assertTrue(it.rawPoints.isNotEmpty() && it.rawPoints.all { point -> point.segmentId == it.id })
        }
    }
}
