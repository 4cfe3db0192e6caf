/*
 * Reducer step for the trip map that replaces the trace and the place markers in a single copy of
 * the last state.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripMapViewResult : ViewResult<TripMapViewState> {

    /**
     * The places are numbered in trip order.
     */
    class MapContentLoaded(private val trace: List<MapSegment>, private val places: List<Place>) : TripMapViewResult() {
        override fun toViewState(lastState: TripMapViewState) = lastState.copy(
            tripTrace = trace,
            pois = places.mapIndexed { index, place -> IndexedPoi(index + 1, place) }
        )
    }
}
