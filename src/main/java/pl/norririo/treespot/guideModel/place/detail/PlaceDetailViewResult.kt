/*
 * Each variant builds the next view state from the previous one with copy, so any field it does
 * not name is kept. LoadingStarted and ErrorOccured only change the three visibility flags and
 * leave the loaded content in place. OnPlaceLoaded replaces the content and works out the user's
 * distance from the last cached location.
 */
package pl.norririo.treespot.guideModel.place.detail

import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    class OnPlaceLoaded(
        private val placeDetail: PlaceDetailWithFacebook,
        private val eventsInPlace: List<Event>,
        private val openSchedules: List<OpenSchedule>
    ) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {

            // Null when no successful cached location exists or the place has no position, so the
            // view gets no distance in either case.
            val distanceToPlace = getLastCachedLocation().let { locationState ->
                if (locationState is LocationState.Success && placeDetail.place.hasPosition)
                    locationState.location.toLatLngAlt()
                        .distanceToPoint(placeDetail.place.position)
                else
                    null
            }

            return lastState.copy(
                placeDetail = placeDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
                showRelatedTrips = placeDetail.relatedTrips.isNotEmpty(),
                showEventsInPlace = eventsInPlace.isNotEmpty(),
                eventsInPlace = eventsInPlace,
                reloadMultimedia = placeDetail.multimedia != lastState.placeDetail?.multimedia,
                distanceFromUser = distanceToPlace,
                openSchedules = openSchedules
            )
        }
    }

    object LoadingStarted : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            // Leaves placeDetail and the other content fields as they were, so a reload keeps the
            // old content while loading.
            return lastState.copy(
                showSuccess = false,
                showLoading = true,
                showError = false
            )
        }
    }

    /**
     * The failure is held on the result but not copied into the state; only showError tells the
     * view something went wrong.
     */
    class ErrorOccured(val requestFailure: RequestFailure) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {

            return lastState.copy(
                showSuccess = false,
                showLoading = false,
                showError = true
            )
        }
    }
}
