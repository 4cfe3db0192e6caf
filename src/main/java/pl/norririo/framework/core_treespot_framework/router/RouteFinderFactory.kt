package pl.norririo.framework.core_treespot_framework.router

import java.util.IdentityHashMap
import java.util.PriorityQueue
import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.routeFinder.RouteFinder
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * Makes route finders that work offline on the route network: a route runs along the visible
 * segments given to [create], by the least segment weight, between the places where the asked
 * points meet their nearest segments. Its time is the one [speedMap] gives the travel mode for its
 * length.
 */
class RouteFinderFactory(private val speedMap: SpeedMap) {

    private companion object {
        /** Points farther than this from the travel mode's paths have no route, as the route finder server answers. */
        val MAX_SNAP_DISTANCE = 2.kilometers
    }

    fun create(segments: List<RouteSegment>): RouteFinder = SegmentRouteFinder(segments, speedMap)

    private class SegmentRouteFinder(
        private val segments: List<RouteSegment>,
        private val speedMap: SpeedMap
    ) : RouteFinder() {

        /**
         * Goes through the points in their order. When some of them are not joined by the
         * segments the route has no trace points.
         */
        override suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): FoundRoute {
            val trace = mutableListOf<LatLngAlt>()
            val junctions = mutableListOf<Int>()
            for ((start, end) in points.zipWithNext()) {
                // Snapping splits segments, so each leg gets a graph of its own.
                val graph = SegmentGraph(segments)
                val from = graph.snap(start)
                val to = graph.snap(end)
                val path = (if (from != null && to != null) graph.findPath(from, to) else null)
                    ?: return FoundRoute(Trace(emptyList()), emptyList(), RouteAttributes(0.meters, Duration.ZERO, 0.meters, 0.meters))
                path.forEachIndexed { index, (segment, node) ->
                    val stepPoints = if (segment.endNode === node) segment.rawPoints else segment.rawPoints.asReversed()
                    // Each step starts where the one before ended.
                    trace += stepPoints.drop(if (trace.isEmpty()) 0 else 1).map { LatLngAlt.create(it.latitude, it.longitude, it.elevation) }
                    if (index < path.lastIndex && node.segments.size > 2) junctions += trace.lastIndex
                }
            }
            if (trace.isEmpty()) return FoundRoute(Trace(emptyList()), emptyList(), RouteAttributes(0.meters, Duration.ZERO, 0.meters, 0.meters))
            val steps = trace.zipWithNext()
            val distance = steps.fold(0.meters) { sum, (a, b) -> sum + a.distanceToPoint(b) }
            val ascent = steps.sumOf { (a, b) -> maxOf(b.altitude - a.altitude, 0.0) }
            val descent = steps.sumOf { (a, b) -> maxOf(a.altitude - b.altitude, 0.0) }
            // A crossroads' angle is between the way back and the way on: 180 is straight on.
            val crosses = junctions.map { index ->
                val position = trace[index]
                Landmark.Cross(position, (position.angleToCoordinate(trace[index + 1]) - position.angleToCoordinate(trace[index - 1]) + 360) % 360)
            }
            return FoundRoute(
                Trace(trace),
                crosses + Landmark.Finish(trace.last()),
                RouteAttributes(distance, speedMap.durationOf(navigationType, distance), ascent.meters, descent.meters)
            )
        }
    }

    /**
     * The visible segments (copies) joined at their nodes. Asked points become nodes of their own
     * by splitting their nearest segment in two.
     */
    private class SegmentGraph(segments: List<RouteSegment>) {
        private val nodes = HashMap<Int, RouteNode>()
        private val splitNodes = mutableListOf<RouteNode>()
        private val edges = mutableListOf<RouteSegment>()

        init {
            segments.filter { !it.hidden && it.rawPoints.size >= 2 }.forEach { source ->
                val segment = source.getCopy()
                segment.middleNode = null
                segment.startNode = nodes.getOrPut(segment.startNodeId) { RouteNode(id = segment.startNodeId) }
                segment.endNode = nodes.getOrPut(segment.endNodeId) { RouteNode(id = segment.endNodeId) }
                edges += segment
                segment.startNode!!.segments += segment
                segment.endNode!!.segments += segment
            }
        }

        /**
         * The node where [point] meets its nearest segment; null when there is no segment within
         * [MAX_SNAP_DISTANCE].
         */
        fun snap(point: LatLng): RouteNode? {
            val position = LatLngAlt.create(point.latitude, point.longitude)
            val segment = edges.minByOrNull { it.distanceToPoint(position).inMeters }
                ?.takeIf { it.distanceToPoint(position) <= MAX_SNAP_DISTANCE } ?: return null
            val node = segment.splitInPoint(position)
            val (left, right) = node.segments
            setSplitElevation(left, right)
            edges.removeAll { it === segment }
            segment.startNode!!.segments.removeAll { it === segment }
            segment.endNode!!.segments.removeAll { it === segment }
            edges += left
            edges += right
            left.startNode!!.segments += left
            right.endNode!!.segments += right
            splitNodes += node
            return node
        }

        /**
         * The steps (a segment and the node it leads to) from [from] to [to] by the least weight
         * (Dijkstra); null when [to] cannot be reached.
         */
        fun findPath(from: RouteNode, to: RouteNode): List<Pair<RouteSegment, RouteNode>>? {
            (nodes.values + splitNodes).forEach {
                it.distance = Double.MAX_VALUE
                it.previous = null
            }
            val reachedBy = IdentityHashMap<RouteNode, RouteSegment>()
            val queue = PriorityQueue<Pair<Double, RouteNode>>(compareBy { it.first })
            from.distance = 0.0
            queue += 0.0 to from
            while (queue.isNotEmpty()) {
                val (distance, node) = queue.poll()
                if (node === to) break
                if (distance > node.distance) continue
                node.segments.forEach { segment ->
                    val next = (if (segment.startNode === node) segment.endNode else segment.startNode) ?: return@forEach
                    val nextDistance = distance + segment.weight
                    if (nextDistance < next.distance) {
                        next.distance = nextDistance
                        next.previous = node
                        reachedBy[next] = segment
                        queue += nextDistance to next
                    }
                }
            }
            if (to !== from && to.previous == null) return null
            return generateSequence(to) { it.previous }.takeWhile { it !== from }
                .map { reachedBy.getValue(it) to it }.toList().asReversed()
        }

        // The split point lies on the line between its neighbours, so its elevation does too.
        private fun setSplitElevation(left: RouteSegment, right: RouteSegment) {
            val point = right.rawPoints.first()
            val before = left.rawPoints[left.rawPoints.size - 2]
            val after = right.rawPoints[1]
            val toBefore = point.distanceToPoint(before).inMeters
            val whole = toBefore + point.distanceToPoint(after).inMeters
            point.elevation = if (whole > 0) before.elevation + (after.elevation - before.elevation) * toBefore / whole else before.elevation
        }
    }
}
