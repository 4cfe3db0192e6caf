/*
 * Models one routable stretch between a start and an end RouteNode, with its polyline points, a
 * travel weight and a bounding box. Geometric searches and splitting read internalPoints, while
 * map code reads currentPoints through points; setPoints fills both. splitInPoint projects a
 * location onto the nearest sub-segment and puts a middle node there. It also builds two halves
 * that share the points and the weight by length. After a split, weightFromNode and oppositeTo
 * answer through that middle node. Equality uses only the id.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.framework.core.annotation.SameAsiOS
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

data class RouteSegment(
    var endNode: RouteNode? = null,
    var middleNode: RouteNode? = null,
    var startNode: RouteNode? = null,
    override val id: Int,
    override var northEast: LatLng? = null,
    override var southWest: LatLng? = null,
    var color: Int = 0,
    var distance: Double = 0.0,
    override var zoom: Int = 0,
) : Entity(id), MapSegment {

    var endNodeId: Int = 0
    /**
     * Taken once from the constructor's distance, so later changes to distance leave it unchanged.
     * splitInPoint gives each half a share of it.
     */
    var weight: Double = distance
    var startNodeId: Int = 0

    internal var internalPoints: MutableList<RoutePoint> = mutableListOf()
    /**
     * Map code sees this list, while the search and split methods read internalPoints, so
     * assigning it directly makes the two differ.
     */
    var currentPoints: List<RoutePoint> = mutableListOf()
    var hidden: Boolean = false

    fun setPoints(list: List<RoutePoint>) {
        internalPoints = list.toMutableList()
        currentPoints = list
    }

    override val points: List<MapPoint> get() = currentPoints
    override val firstPoint: RoutePoint get() = internalPoints.first()
    override val lastPoint: RoutePoint get() = internalPoints.last()
    val rawPoints: List<RoutePoint> get() = internalPoints

    override fun intersectsCoordinateRegion(): Boolean {
        // True unless northEast lies west or south of southWest. A missing corner counts as 0.0,
        // so a box with no corners yields true.
        return !((northEast?.longitude ?: 0.0) < (southWest?.longitude ?: 0.0) ||
            (northEast?.latitude ?: 0.0) < (southWest?.latitude ?: 0.0) ||
            (southWest?.longitude ?: 0.0) > (northEast?.longitude ?: 0.0) ||
            (southWest?.latitude ?: 0.0) > (northEast?.latitude ?: 0.0))
    }

    companion object {
        /**
         * Compares vertices only, not projections between them. With no segments or no points, the
         * result stays at 0.0, 0.0.
         */
        fun findNearestPoint(
            point: LatLngAlt,
            segments: List<RouteSegment>
        ): LatLngAlt {
            var nearestPoint: LatLngAlt = BaseLatLngAlt(0.0, 0.0)
            var minDistanceToPoint = Double.MAX_VALUE
            for (segment in segments) {
                for (datPoint in segment.internalPoints) {
                    val distance = point.distanceToPoint(datPoint).inMeters
                    if (distance < minDistanceToPoint) {
                        nearestPoint = datPoint
                        minDistanceToPoint = distance
                    }
                }
            }
            return nearestPoint
        }
    }

    private fun closestPoint(latLngAlt: LatLngAlt): LatLng? {
        return latLngAlt.closestPointTo(internalPoints)?.point
    }

    fun distanceToPoint(point: LatLngAlt): Distance {
        val nearestPoint = closestPoint(point)
        val distance = nearestPoint?.distanceToPoint(point)
        return distance ?: 0.0.meters
    }

    fun splitInPoint(
        point: LatLngAlt
    ): RouteNode {
        // Index i is the later end of the closest sub-segment, so the projection lies between
        // points i-1 and i.
        val subSegmentIndexToPoint = closestSubSegmentIndexToPoint(point)
        val point1 = internalPoints[subSegmentIndexToPoint]
        val point2 = internalPoints[subSegmentIndexToPoint - 1]
        val pointOnSegment = point.closestPointBetween(point1, point2)
        // Storing the middle node here changes what weightFromNode and oppositeTo return from now
        // on.
        middleNode = RouteNode(pointOnSegment, id = -1)
        // Equality is by id alone, so left halves from separate splits compare equal.
        val leftSideSegment = RouteSegment(id = -1)
        val rightSideSegment = RouteSegment(id = -2)
        leftSideSegment.startNode = startNode
        rightSideSegment.startNode = middleNode
        leftSideSegment.endNode = middleNode
        rightSideSegment.endNode = endNode
        val middlePoint = RoutePoint(
            pointOnSegment.latitude,
            pointOnSegment.longitude,
            id = -1
        )
        rightSideSegment.internalPoints.add(middlePoint)
        var previousPoint: LatLngAlt? = null
        var distanceBefore = 0.0
        var distanceAfter = 0.0
        internalPoints.forEachIndexed { index, datPoint ->
            val distance = previousPoint?.distanceToPoint(datPoint)?.inMeters ?: -1.0
            println("Point $datPoint lastPoint $lastPoint distance $distance")
            // Points before i go left and points from i on go right. The middle point closes the
            // left half and opens the right one.
            if (index < subSegmentIndexToPoint) {
                leftSideSegment.internalPoints.add(datPoint)
                previousPoint?.let {
                    distanceBefore += distance
                }
            }
            if (index >= subSegmentIndexToPoint) {
                rightSideSegment.internalPoints.add(datPoint)
                if (index > subSegmentIndexToPoint) {
                    previousPoint?.let {
                        distanceAfter += distance
                    }
                }
            }
            previousPoint = datPoint
        }
        leftSideSegment.internalPoints.add(middlePoint)
        // Each side adds the distance from the projection to its neighbouring vertex. Example: A-B
        // is 10 m, B-C is 10 m and the projection is 4 m past B, so i=2, before=14, after=6, and
        // the halves get 70% and 30% of the weight.
        distanceBefore += pointOnSegment.distanceToPoint(internalPoints[subSegmentIndexToPoint - 1]).inMeters
        distanceAfter += pointOnSegment.distanceToPoint(internalPoints[subSegmentIndexToPoint]).inMeters
        val distanceFull = distanceBefore + distanceAfter
        // A zero total, as when all points coincide, leaves both halves at weight 0.
        val multiplier1 = if (distanceFull != 0.0) distanceBefore / distanceFull else 0.0
        val multiplier2 = if (distanceFull != 0.0) distanceAfter / distanceFull else 0.0
        leftSideSegment.weight = weight * multiplier1
        rightSideSegment.weight = weight * multiplier2
        println("Multiplier1 $multiplier1")
        println("Multiplier2 $multiplier2")
        leftSideSegment.currentPoints = leftSideSegment.internalPoints
        rightSideSegment.currentPoints = rightSideSegment.internalPoints
        middleNode?.segments?.add(leftSideSegment)
        middleNode?.segments?.add(rightSideSegment)
        return middleNode!!
    }

    /**
     * Scores each pair of consecutive points by the distance from the point to the line between
     * them. -1 means no score yet, ties keep the earlier pair, and fewer than two points return 0.
     */
    fun closestSubSegmentIndexToPoint(point: LatLngAlt): Int {
        var latLngAltClosest = 0
        var latLngPrevious: LatLngAlt? = null
        var distance = -1.0
        internalPoints.forEachIndexed { index, latLng ->
            latLngPrevious?.let { previous ->
                val currentDistance = point.distanceToPointBetween(latLng, previous).inMeters
                if (currentDistance < distance || distance < 0) {
                    distance = currentDistance
                    latLngAltClosest = index
                }
            }
            latLngPrevious = latLng
        }
        return latLngAltClosest
    }

    @SameAsiOS
    fun weightFromNode(node: RouteNode): Double {
        // Before a split the whole weight applies. After it, the weight comes from the segment
        // that middleNode.segmentToNode returns for node.
        if (middleNode == null) return weight
        return middleNode!!.segmentToNode(node)!!.weight
    }

    @SameAsiOS
    fun oppositeTo(nodeId: Int): RouteNode? {
        // Once split, the middle node is opposite every node but itself. Otherwise start and end
        // map to each other, and an unknown id gives null.
        middleNode?.let { return if (it.id != nodeId) it else null }
        if (startNode?.id == nodeId) return endNode
        if (endNode?.id == nodeId) return startNode
        return null
    }

    fun getCopy(): RouteSegment {
        // copy() carries only constructor properties, so the node ids and points are restored
        // here, while weight goes back to distance and hidden to false.
        return this.copy()
            .also {
                it.startNodeId = this.startNodeId
                it.endNodeId = this.endNodeId
                it.setPoints(this.internalPoints)
            }
    }

    /**
     * Only id is compared, so only id is hashed.
     */
    override fun equals(other: Any?): Boolean = (other as? RouteSegment)?.let {
        it.id == id
    } ?: false

    override fun hashCode(): Int = id
}
