/*
 * Finds which visible route segments a tap lands on: each segment's bounding box, widened by a
 * margin, first filters out far-off segments. The tap is then projected onto every leg of each
 * remaining segment's polyline, and the nearest projection within the margin wins. Distances are
 * plain Euclidean in latitude/longitude degrees. The result pairs the winning segment ids with the
 * projected point.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import kotlin.math.sqrt
import pl.norririo.library.latLngAlt.LatLng

object ClickedSegmentsFinder {
    /**
     * Margin in degrees; it widens the bounding-box test and, through calculateMinDistance, is
     * also the starting distance limit a hit must beat.
     */
    private var clickedMargin: Double = 0.01
    /**
     * Ignores the zoom level, so the limit is the same at every zoom.
     */
    private val calculateMinDistance: (zoomLevel: Float) -> Double = { _ -> clickedMargin }

    private fun recalculateClickedMargin(
        zoomLevel: Float,
        calculateMinDistance: (zoomLevel: Float) -> Double = this.calculateMinDistance,
    ): Double {
        return calculateMinDistance(zoomLevel)
    }

    fun findClickedSegment(
        point: LatLng,
        segments: List<RouteSegment>,
        zoom: Float,
    ): Pair<List<Int>, LatLng> {
        var closestPoint = point
        // Starts at the margin, so a leg farther than 0.01 degrees from the tap never counts as a
        // hit.
        var minDistance = recalculateClickedMargin(zoom)
        val clickedSegmentIds = mutableListOf<Int>()
        val filteredSegments = segments
            .filterNot { it.hidden }

        for (segment in filteredSegments) {
            // Cheap pre-check against the segment's widened box; a missing corner falls back to
            // 0.0 for that bound.
            val mightBeInTheRange =
                point.longitude in
                    (
                        (segment.southWest?.longitude ?: 0.0) - clickedMargin
                        )..(
                        (segment.northEast?.longitude ?: 0.0) + clickedMargin
                        ) &&
                    point.latitude in
                    (
                        (segment.southWest?.latitude ?: 0.0) - clickedMargin
                        )..(
                        (segment.northEast?.latitude ?: 0.0) + clickedMargin
                        )

            if (mightBeInTheRange) {
                var minDistanceSegment = Double.MAX_VALUE
                // Walks consecutive point pairs; a segment with fewer than two points yields no
                // legs and adds nothing.
                for (index in 1 until segment.currentPoints.size) {
                    val pointA = segment.currentPoints[index - 1]
                    val pointB = segment.currentPoints[index]
                    val minDistanceTemp = minDistanceSegment
                    val newClosestPoint: LatLng = findClosestPoint(
                        LatLng.create(latitude = pointA.latitude, longitude = pointA.longitude),
                        LatLng.create(latitude = pointB.latitude, longitude = pointB.longitude),
                        point,
                    )
                    val latDiffFromOrigLatLng = newClosestPoint.latitude - point.latitude
                    val longDiffFromOrigLatLng = newClosestPoint.longitude - point.longitude
                    val currentDistance = sqrt(
                        x = latDiffFromOrigLatLng * latDiffFromOrigLatLng +
                            longDiffFromOrigLatLng * longDiffFromOrigLatLng,
                    )
                    // Only a leg that beats this segment's own best so far is compared with the
                    // overall best.
                    if (minDistanceTemp > currentDistance) {
                        minDistanceSegment = currentDistance
                        // A strictly smaller distance drops all earlier ids, since those segments
                        // are now farther away.
                        if (minDistanceSegment < minDistance) {
                            clickedSegmentIds.clear()
                            clickedSegmentIds += segment.id
                            closestPoint = newClosestPoint
                            minDistance = currentDistance
                        } else if (minDistanceSegment == minDistance) {
                            // A distance equal to the overall best (from another segment) also
                            // adds this id, so several segments can be returned.
                            clickedSegmentIds += segment.id
                        }
                    }
                }
            }
        }
        // If nothing came within the margin, the list is empty and the point is the tap itself.
        return clickedSegmentIds to closestPoint
    }

    // Projects p3 onto the segment p1-p2, clamped to the segment's ends.
    private fun findClosestPoint(
        p1: LatLng,
        p2: LatLng,
        p3: LatLng,
    ): LatLng {
        val dx = p2.latitude - p1.latitude
        val dy = p2.longitude - p1.longitude

        if (dx == 0.0 && dy == 0.0) {
            // p1 and p2 are the same point but the query point does not need to be that one.
            return p1
        }

        // t is where the projection falls along p1-p2, 0 at p1 and 1 at p2; e.g. p1=(0,0),
        // p2=(0,2), p3=(0.005,1) gives t=(0.005*0+1*2)/4=0.5, so the point (0,1), which is 0.005
        // away and inside the 0.01 margin.
        val t = ((p3.latitude - p1.latitude) * dx + (p3.longitude - p1.longitude) * dy) /
            (dx * dx + dy * dy)

        return when {
            t < 0 -> p1
            t > 1 -> p2
            else -> LatLng.create(latitude = p1.latitude + t * dx, longitude = p1.longitude + t * dy)
        }
    }
}
