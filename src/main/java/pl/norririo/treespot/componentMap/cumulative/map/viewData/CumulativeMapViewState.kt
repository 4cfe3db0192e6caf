/*
 * Holds everything the cumulative map draws as one immutable value that is changed only by
 * copying. The defaults describe an empty map: no pois, segments or landmarks, no selected trace
 * and no navigation points.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.guideCommon.segment.StylableSegment

data class CumulativeMapViewState(
    val pois: List<Poi> = emptyList(),
    val eventPois: List<Poi> = emptyList(),
    val segments: List<StylableSegment> = emptyList(),
    val trace: RouteTrace? = null,
    val navigationStartPoint: LatLngAlt? = null,
    val navigationEndPoint: LatLngAlt? = null,
    val landmarks: List<Landmark> = emptyList()
)
