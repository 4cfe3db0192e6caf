package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/**
 * Decides where the map's camera moves as its content arrives; null keeps it where it is.
 */
interface CumulativeMapAnimator {
    fun onMapStarted(): CameraPositionUpdate?
    fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate?
    fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate?
}
