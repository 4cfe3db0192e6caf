/*
 * Pairs a trip id with one parsed segment's points.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx

data class GpxSegment(
    val tripId: Int,
    val segmentPoints: List<GpxPoint>
)
