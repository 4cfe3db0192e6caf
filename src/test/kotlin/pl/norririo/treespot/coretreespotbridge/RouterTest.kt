/*
 * Checks the router model built from route_point rows. RoutePoint reads a cursor row through a
 * list of column indices, and RouteSegment holds its points and end-node ids. Router and
 * ClickedSegmentsFinder find the segments near a tapped spot. NavigationRouter joins points,
 * nodes, segments and styles from RouterIngredients. Both tests share routePoints(), whose two
 * segments meet at 50.0, 19.1. The first test attaches points to segments by hand; the second
 * leaves the joining to NavigationRouter and checks the links it sets up.
 */
package pl.norririo.treespot.coretreespotbridge

import android.database.MatrixCursor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.NavigationRouter
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    /** route_point rows: segment 1 runs east from node 10 to 11, segment 2 north from 11 to 12. */
    private fun routePoints(): List<RoutePoint> {
        // Column order matters: the index list passed to RoutePoint below refers to these
        // positions, 0 to 5, in this order.
        val cursor = MatrixCursor(arrayOf("latitude", "longitude", "elevation", "zoom", "id", "route_segment_id"))
        cursor.addRow(arrayOf(50.0, 19.0, 250.0, 1, 1, 1))
        cursor.addRow(arrayOf(50.0, 19.1, 255.0, 1, 2, 1))
        // Point 3 repeats point 2's coordinates, so the two segments touch there.
        cursor.addRow(arrayOf(50.0, 19.1, 255.0, 1, 3, 2))
        cursor.addRow(arrayOf(50.1, 19.1, 260.0, 1, 4, 2))
        // use closes the cursor once toList has drained the sequence. moveToNext returning false
        // yields null, which ends the sequence.
        return cursor.use { generateSequence { if (it.moveToNext()) RoutePoint(it, listOf(0, 1, 2, 3, 4, 5)) else null }.toList() }
    }

    /**
     * Builds a segment with the given id and distance, then sets its start and end node ids.
     */
    private fun segment(id: Int, start: Int, end: Int, distance: Double) =
        RouteSegment(id = id, distance = distance).apply { startNodeId = start; endNodeId = end }

    @Test
    fun clickNearADrawnSegmentFindsItAndHiddenOnesAreSkipped() {
        val points = routePoints()
        // End nodes and distance are left at zero because the click finder only needs each
        // segment's own points.
        val segments = listOf(1, 2).map { id -> segment(id, 0, 0, 0.0).apply { setPoints(points.filter { it.segmentId == id }) } }
        val router = Router(segments)

        // The tap at 50.05, 19.102 lies just beside segment 2's line at longitude 19.1, within the
        // 15 margin. It is far from segment 1, which runs along latitude 50.0.
        val (ids, closest) = ClickedSegmentsFinder.findClickedSegment(LatLng.create(50.05, 19.102), router.allSegments, 15f)
        assertEquals(listOf(2), ids)
        // The closest point lies on the line, at longitude 19.1 rather than the tap's 19.102.
        assertEquals(19.1, closest.longitude, 1e-9)
        // The node both segments share is as close to either.
        assertEquals(listOf(1, 2), ClickedSegmentsFinder.findClickedSegment(LatLng.create(50.0, 19.1), router.allSegments, 15f).first)

        // With only segment 1 shown, segment 2 drops out of the search, so the same tap finds
        // nothing.
        router.hideOtherSegments(listOf(segments[0]))
        assertTrue(ClickedSegmentsFinder.findClickedSegment(LatLng.create(50.05, 19.102), router.allSegments, 15f).first.isEmpty())
        // Farther than the margin from every segment.
        router.hideOtherSegments(segments)
        assertTrue(ClickedSegmentsFinder.findClickedSegment(LatLng.create(50.05, 19.2), router.allSegments, 15f).first.isEmpty())
    }

    @Test
    fun navigationRouterJoinsPointsSegmentsNodesAndStyles() {
        // The nodes start without segments; NavigationRouter fills their lists from the node ids
        // set on each segment.
        val nodes = listOf(10, 11, 12).map { RouteNode(id = it) }
        val heavy = segment(1, 10, 11, 500.0)
        // Segment 3 joins the same two nodes as segment 1 in the opposite direction, with distance
        // 200 against 500.
        val light = segment(3, 11, 10, 200.0)
        // The style is registered under segment 2 for trip 40; the style map checks below use it.
        val style = SegmentStyle(ColorValue.fromColor(0xFF00FF00.toInt(), alpha = true), lineType = LineType.DASHED)
        val router = NavigationRouter(
            RouterIngredients(
                routePoints(), nodes, listOf(heavy, segment(2, 11, 12, 100.0), light),
                mapOf(2 to listOf(IdSegmentStyle(tripId = 40, segmentStyle = style)))
            )
        )

        // Points 1 and 2 carry route_segment_id 1, so NavigationRouter gives them to segment 1.
        assertEquals(listOf(1, 2), heavy.rawPoints.map { it.id })
        // oppositeTo returns the node at the other end from the given id; segment 1 runs from 10
        // to 11.
        assertSame(nodes[1], heavy.oppositeTo(10))
        // A copy is the same segment, also to a hash set.
        assertTrue(heavy.getCopy() in hashSetOf(heavy))
        // Node 11 ends all three segments, so all three are attached to it.
        assertEquals(listOf(1, 2, 3), nodes[1].segments.map { it.id })
        // Of two segments joining the same nodes the lighter one is taken.
        assertSame(light, nodes[0].segmentToNode(nodes[1]))
        // Looking up segment 2 gives trip 40's style.
        assertEquals(listOf(style), router.styleMap.getForSegmentId(2))
        // Narrowing the map to trip 41 drops trip 40's style, so segment 2 gets an empty list
        // rather than null.
        assertTrue(router.styleMap.createMapForTrips(listOf(41)).getForSegmentId(2).isEmpty())
    }
}
