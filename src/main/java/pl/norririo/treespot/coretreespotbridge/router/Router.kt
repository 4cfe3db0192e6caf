/*
 * Holds route segments indexed by id, can compute each segment's bounding box from its internal
 * points, and toggles which segments are visible. Subclasses override nodes and styleMap. The base
 * init runs before their initializers, so segmentMap is already filled when a subclass init reads
 * it, while overridden properties are not yet set during this init.
 */
package pl.norririo.treespot.coretreespotbridge.router

import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

open class Router(
    val allSegments: List<RouteSegment>,
    calculateBounds: Boolean = true
) {
    /**
     * Keyed by segment id; with duplicate ids the later segment wins.
     */
    val segmentMap = HashMap<Int, RouteSegment>()
    open val nodes: List<RouteNode> = emptyList()
    open val styleMap: SegmentStylesMap = SegmentStylesMap(emptyMap())

    init {
        allSegments.forEach {
            segmentMap[it.id] = it
        }
        if (calculateBounds) {
            allSegments.forEach { segment ->
                val boundsBuilder = LatLngBounds.Builder()
                segment.internalPoints.forEach { point ->
                    boundsBuilder.include(point.latLong)
                }
                val bounds = boundsBuilder.build()
                segment.northEast = bounds.northeast.toLatLng()
                segment.southWest = bounds.southwest.toLatLng()
            }
        }
    }

    /**
     * Hides every segment not among the given ones (matched by id) and shows those, so clicks and
     * routes only reach what the map draws.
     */
    fun hideOtherSegments(segments: List<MapSegment>) {
        // A hash set keeps each membership check constant-time; an empty list hides every segment.
        val shownIds = segments.mapTo(HashSet()) { it.id }
        allSegments.forEach { it.hidden = it.id !in shownIds }
    }
}
