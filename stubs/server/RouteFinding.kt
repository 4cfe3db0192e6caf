/*
 * Part of the server stand-ins (see StandInServers): the route finder of https://api.example/. It finds
 * the shortest way through the park's path network (route_segment / route_point of the park data)
 * between the asked points, and answers in the route finder's form; `[]` when there is no way.
 */
package stubs.server

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class RouteFinding(private val parkDatabase: ParkDatabase) {

    private class Point(val latitude: Double, val longitude: Double, val altitude: Double)

    private class Segment(val start: Int, val end: Int, val distance: Double, val points: List<Point>)

    fun register(router: Router) {
        router.get("route-finder-dev/routes") { request ->
            val type = request.queryValues("type").firstOrNull()
            val speed = SPEEDS[type] ?: return@get Response.message(400, "Unknown type $type")
            val asked = request.queryValues("lat").zip(request.queryValues("lng"))
                .map { Point(it.first.toDouble(), it.second.toDouble(), 0.0) }
            if (asked.size < 2) return@get Response.message(400, "At least two points needed")
            Response.json(route(asked, speed)?.let { JsonArray(listOf(buildJsonObject { put("foundRoute", it) })) } ?: JsonArray(emptyList()))
        }
    }

    /** The found route through [asked] in order, or null when a point is off the network or unreachable. */
    private fun route(asked: List<Point>, speed: Double): JsonObject? {
        val segments = segments()
        val nodes = segments.flatMap { listOf(it.start to it.points.first(), it.end to it.points.last()) }.toMap()
        val snapped = asked.map { point ->
            nodes.minByOrNull { distance(point, it.value) }?.takeIf { distance(point, it.value) <= MAX_SNAP }?.key ?: return null
        }
        val trace = mutableListOf<Point>()
        val instructions = mutableListOf<JsonObject>()
        snapped.zipWithNext().forEachIndexed { leg, (from, to) ->
            if (leg == 0) trace += nodes.getValue(from).let { Point(asked[0].latitude, asked[0].longitude, it.altitude) }
            val path = shortestPath(segments, from, to) ?: return null
            path.forEach { (segment, reversed) ->
                val points = if (reversed) segment.points.reversed() else segment.points
                val joined = distance(trace.last(), points[0]) < 1
                if (joined && trace.size > 1) instructions += turn(trace[trace.size - 2], trace.last(), points[1])
                trace += if (joined) points.drop(1) else points
            }
        }
        val end = asked.last().let { Point(it.latitude, it.longitude, nodes.getValue(snapped.last()).altitude) }
        trace += end
        instructions += landmark("Finish", end) {}
        val length = trace.zipWithNext { a, b -> distance(a, b) }.sum()
        val climbs = trace.zipWithNext { a, b -> b.altitude - a.altitude }
        return buildJsonObject {
            put("trace", JsonArray(trace.map(::position)))
            put("attributes", buildJsonObject {
                put("distance", length)
                put("duration", length / speed)
                put("ascent", climbs.filter { it > 0 }.sum())
                put("descent", -climbs.filter { it < 0 }.sum())
            })
            put("instructions", JsonArray(instructions))
        }
    }

    /** Dijkstra over the segments, both ways; each step is a segment and whether it is walked end to start. */
    private fun shortestPath(segments: List<Segment>, from: Int, to: Int): List<Pair<Segment, Boolean>>? {
        val best = mutableMapOf(from to 0.0)
        val previous = mutableMapOf<Int, Pair<Segment, Boolean>>()
        val open = mutableSetOf(from)
        while (open.isNotEmpty()) {
            val node = open.minByOrNull { best.getValue(it) }!!
            open -= node
            if (node == to) break
            for (segment in segments) {
                val reversed = segment.end == node
                if (segment.start != node && !reversed) continue
                val next = if (reversed) segment.start else segment.end
                val length = best.getValue(node) + segment.distance
                if (length < (best[next] ?: Double.MAX_VALUE)) {
                    best[next] = length
                    previous[next] = segment to reversed
                    open += next
                }
            }
        }
        if (to !in best) return null
        val path = mutableListOf<Pair<Segment, Boolean>>()
        var node = to
        while (node != from) {
            val step = previous.getValue(node)
            path.add(0, step)
            node = if (step.second) step.first.end else step.first.start
        }
        return path
    }

    private fun segments(): List<Segment> {
        val points = parkDatabase.rows("route_point").groupBy { it.getValue("route_segment_id").jsonPrimitive.int }
        return parkDatabase.rows("route_segment").map { row ->
            val id = row.getValue("id").jsonPrimitive.int
            Segment(
                row.getValue("start_node_id").jsonPrimitive.int,
                row.getValue("end_node_id").jsonPrimitive.int,
                row.getValue("distance").jsonPrimitive.double,
                points.getValue(id).sortedBy { it.getValue("sequence").jsonPrimitive.int }.map {
                    Point(it.getValue("latitude").jsonPrimitive.double, it.getValue("longitude").jsonPrimitive.double, it.getValue("elevation").jsonPrimitive.double)
                }
            )
        }
    }

    /** A turn where the way bends by more than 30 degrees from [before] through [at] to [after], else a crossing. */
    private fun turn(before: Point, at: Point, after: Point): JsonObject {
        val bend = ((bearing(at, after) - bearing(before, at) + 540) % 360) - 180
        return when {
            bend > 30 -> landmark("Turn", at) { put("turn_type", "RIGHT"); put("name", JsonNull) }
            bend < -30 -> landmark("Turn", at) { put("turn_type", "LEFT"); put("name", JsonNull) }
            else -> landmark("Cross", at) { put("angle", 180 + bend) }
        }
    }

    private fun landmark(kind: String, at: Point, fields: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) = buildJsonObject {
        put("type", "pl.norririo.library.navigationEngine.landmark.Landmark.$kind")
        put("position", position(at))
        fields()
    }

    private fun position(point: Point) = buildJsonObject {
        put("latitude", point.latitude)
        put("longitude", point.longitude)
        put("altitude", point.altitude)
    }

    private fun bearing(a: Point, b: Point) = Math.toDegrees(atan2(
        sin(Math.toRadians(b.longitude - a.longitude)) * cos(Math.toRadians(b.latitude)),
        cos(Math.toRadians(a.latitude)) * sin(Math.toRadians(b.latitude)) -
            sin(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * cos(Math.toRadians(b.longitude - a.longitude))
    ))

    private fun distance(a: Point, b: Point): Double {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS * atan2(sqrt(h), sqrt(1 - h))
    }

    private companion object {
        const val EARTH_RADIUS = 6_371_000.0
        /** Points farther than this from the path network have no route. */
        const val MAX_SNAP = 2_000.0
        /** Meters per second of each travel type. */
        val SPEEDS = mapOf("foot" to 1.3, "bike" to 4.5, "car" to 11.0)
    }
}
