/*
 * Checks offline route finding over the route network seeded into the test database. Before each
 * test, the database gate is released and database creation is awaited. Route points, nodes and
 * segments are then read with raw SQL into RouterIngredients, and the segments a NavigationRouter
 * builds from them are kept. Each test hands those segments, or a filtered or altered copy of
 * them, to the RouteFinderFactory taken from Koin, then asserts on the trace, attributes and
 * landmarks of the route it finds. Koin is stopped after every test, so the factory is looked up
 * again each time.
 */
package pl.norririo.framework.core_treespot_framework

import android.database.Cursor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.coretreespotbridge.router.NavigationRouter
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/** Offline routes on the seeded route network (segment 5 joins node 5 to the loop 1-4-2-3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class RouteFinderFactoryTest {
    /**
     * Filled in by buildRouter before each test and read by both tests as the full network.
     */
    private lateinit var segments: List<RouteSegment>
    /**
     * Start point of every route here, close to node 5, the end that segment 5 leads out of the
     * loop.
     */
    private val nearNode5 = LatLng.create(50.2803, 18.9610)
    private val nearNode1 = LatLng.create(50.2874, 18.9905)

    @Before
    fun buildRouter() {
        // Until the gate completes, RecordingComponent.onDatabaseCreation stays suspended, so the
        // join below would never return.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        val db = TreespotDatabaseManager.currentDatabase.treespotDatabaseHelper.readableDatabase
        // Walks the cursor with moveToNext until it returns false, which ends the sequence through
        // the null. An empty table gives an empty list, and use closes the cursor even if row
        // throws.
        fun <T> rows(sql: String, row: (Cursor) -> T) = db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }
        val ingredients = RouterIngredients(
            rows("SELECT latitude, longitude, elevation, zoom, id, route_segment_id FROM route_point ORDER BY route_segment_id, sequence") {
                // The list holds positions 0 to 5, one for each column this query selects, in
                // order.
                RoutePoint(it, listOf(0, 1, 2, 3, 4, 5))
            },
            rows("SELECT id, latitude, longitude, elevation FROM route_node") {
                // Column 0 is the id, columns 1 and 2 are the position, and column 3 is the
                // elevation, which is passed separately from the LatLng.
                RouteNode(LatLng.create(it.getDouble(1), it.getDouble(2)), it.getDouble(3), it.getInt(0))
            },
            rows("SELECT id, start_node_id, end_node_id, distance FROM route_segment") {
                // The node ids are not constructor arguments, so they are set on the new segment
                // afterwards.
                RouteSegment(id = it.getInt(0), distance = it.getDouble(3)).apply { startNodeId = it.getInt(1); endNodeId = it.getInt(2) }
            },
            emptyMap()
        )
        // Only the segments are kept; each test builds its own finder from them.
        segments = NavigationRouter(ingredients).allSegments
    }

    @After
    fun finish() = finishTestApplication()

    /**
     * A getter rather than a stored value, because Koin is stopped after each test and restarted
     * with the next application.
     */
    private val factory get() = GlobalContext.get().get<RouteFinderFactory>()

    @Test
    fun `a route runs along the segments, timed by the travel mode`() = runBlocking {
        val finder = factory.create(segments)
        val foot = finder.find(NavigationTypes.foot, nearNode5, nearNode1)
        val bike = finder.find(NavigationTypes.bike, nearNode5, nearNode1)

        // 5 -> 2 -> 4 -> 1 is shorter than 5 -> 2 -> 3 -> 1.
        val points = foot.trace.points
        // The ends must lie within 30 m of the requested points, since the route starts and stops
        // on the network near them.
        assertTrue(points.first().distanceToPoint(nearNode5).inMeters < 30)
        assertTrue(points.last().distanceToPoint(nearNode1).inMeters < 30)
        // This point is on the foot route but not on the detour below, which hides segment 2.
        assertTrue(points.any { it.latitude == 50.2892 && it.longitude == 18.9831 })
        // Expects 2530 m, give or take 60 m.
        assertEquals(2530.0, foot.attributes.distance.inMeters, 60.0)
        // Foot speed is 4 km/h, or about 1.11 m/s, so 2530 m should take about 2277 s.
        assertEquals(foot.attributes.distance.inMeters / (4 / 3.6), foot.attributes.duration.inWholeSeconds.toDouble(), 1.0)
        // Bike duration is a fifth of foot duration: about 2277 / 5 ≈ 455 s.
        assertEquals(foot.attributes.duration.inWholeSeconds / 5.0, bike.attributes.duration.inWholeSeconds.toDouble(), 1.0)
        assertTrue(foot.attributes.ascent.inMeters > 10)
        // Node 2 is a crossroads of three segments.
        assertTrue(foot.landmarks.first() is Landmark.Cross)
        assertTrue(foot.landmarks.last() is Landmark.Finish)

        // With segment 2 hidden the route goes round by node 3, farther.
        val detour = factory.create(segments.map { it.getCopy().apply { hidden = id == 2 } })
            .find(NavigationTypes.foot, nearNode5, nearNode1)
        assertTrue(detour.trace.points.none { it.latitude == 50.2892 && it.longitude == 18.9831 })
        assertTrue(detour.attributes.distance > foot.attributes.distance)
    }

    @Test
    fun `points on unconnected segments have no route`() = runBlocking {
        // Keeps only segments 1 and 5. With segment 2 gone, nothing links node 5 to the loop. The
        // finder must return an empty route rather than fail.
        val route = factory.create(segments.filter { it.id == 1 || it.id == 5 })
            .find(NavigationTypes.foot, nearNode5, nearNode1)

        assertTrue(route.trace.points.isEmpty())
        assertTrue(route.landmarks.isEmpty())
    }
}
