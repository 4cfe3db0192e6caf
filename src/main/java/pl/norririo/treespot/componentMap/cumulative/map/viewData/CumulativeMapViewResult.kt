/*
 * Turns each outcome of the cumulative map into a new CumulativeMapViewState through toViewState,
 * which takes the previous state and returns a copy of it. Every subclass changes one field,
 * except SwapNavigationPoints, which changes two, so all other fields carry over from lastState.
 * Loaded lists are stored as given and replace the old ones rather than merging with them.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.StylableSegment

internal sealed class CumulativeMapViewResult : ViewResult<CumulativeMapViewState> {

    class PlacesLoaded(private val places: List<Place>) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // The new list replaces the old pois, so an empty list clears them.
            val pois = places.map { Poi(it) }
            return lastState.copy(pois = pois)
        }
    }

    class EventsLoaded(private val events: List<Event>) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // Events are wrapped in Poi like places but kept in eventPois, so loading events
            // leaves the place pois as they were, and loading places leaves the event pois.
            val eventPois = events.map { Poi(it) }
            return lastState.copy(eventPois = eventPois)
        }
    }


    class SegmentsLoaded(private val segments: List<StylableSegment>) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // The segment list is stored as it is, so an empty list removes all segments.
            return lastState.copy(segments = segments)
        }
    }

    class OnTripSelected(private val trace: RouteTrace) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(trace = trace)
        }
    }

    object OnTripDeselected : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // Clearing the trace touches no other field, so pois, segments and navigation points
            // stay as they were.
            return lastState.copy(trace = null)
        }
    }

    object SwapNavigationPoints : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // Both points are exchanged even when one is null: start A with no end becomes no
            // start with end A, and applying the swap twice restores the original pair.
            return lastState.copy(
                navigationStartPoint = lastState.navigationEndPoint,
                navigationEndPoint = lastState.navigationStartPoint
            )
        }
    }

    object OnNavigationStartPointCleared : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationStartPoint = null)
        }
    }

    object OnNavigationEndPointCleared : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationEndPoint = null)
        }
    }

    class OnNavigationStartPointSelected(private val position: LatLngAlt) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // A new start replaces any earlier one, while the end point is kept.
            return lastState.copy(navigationStartPoint = position)
        }
    }

    class OnNavigationEndPointSelected(private val position: LatLngAlt) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationEndPoint = position)
        }
    }

    class LandmarksAdded(val landmarks: List<Landmark>) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            // The given list replaces lastState.landmarks rather than being appended to it, so
            // passing an empty list removes every landmark.
            return lastState.copy(landmarks = landmarks)
        }
    }
}
