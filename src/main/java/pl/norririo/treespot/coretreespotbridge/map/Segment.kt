package pl.norririo.treespot.coretreespotbridge.map

/**
 * A drawn line of points.
 */
interface Segment {
    val id: Int
    val points: List<MapPoint>
    val firstPoint: MapPoint
    val lastPoint: MapPoint
}
