/*
 * Reducer steps for the trip list state. Each result copies the last state and replaces only the
 * trips or only the map button flag.
 */
package pl.norririo.treespot.guideModel.trip.list

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class TripListViewResult : ViewResult<TripListViewState> {

    class TripsLoaded(private val trips: List<Trip>) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = lastState.copy(trips = trips)
    }

    class MapButtonVisibilityChanged(private val isVisible: Boolean) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = lastState.copy(showMapButton = isVisible)
    }
}
