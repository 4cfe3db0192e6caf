/*
 * Trip map contents: the route segments and the numbered place markers, both empty at first.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import pl.norririo.treespot.coretreespotbridge.map.MapSegment

data class TripMapViewState(
    val tripTrace: List<MapSegment> = emptyList(),
    val pois: List<IndexedPoi> = emptyList()
)
