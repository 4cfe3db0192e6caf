/*
 * Defines the results that update trip content state; each returns a copy of the last state with
 * only its own fields changed. Trip content and user location can arrive in either order, and the
 * distance from the user is filled by whichever arrives second.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

sealed class TripContentViewResult : ViewResult<TripContentViewState> {

    class ContentLoaded(
        private val trip: Trip,
        private val description: HtmlDescription,
        private val photos: List<Photo>,
        private val places: List<Place>,
        private val isInFavourites: Boolean,
        private val params: List<ParameterValue>) : TripContentViewResult() {

        override fun toViewState(lastState: TripContentViewState) = lastState.copy(
            showSuccess = true,
            showLoading = false,
            showError = false,
            trip = trip,
            distanceFromUser = lastState.userLocation?.distanceToPoint(trip.position),
            description = description,
            photos = photos,
            places = places,
            isInFavourites = isInFavourites,
            params = params
        )
    }

    class LocationLoaded(
        private val userPosition: LatLngAlt) : TripContentViewResult() {

        override fun toViewState(lastState: TripContentViewState) = lastState.copy(
            distanceFromUser = lastState.trip?.position?.distanceToPoint(userPosition),
            userLocation = userPosition
        )
    }

    class FavouritesChanged(private val isInFavourites: Boolean) : TripContentViewResult() {

        /**
         * Changes only the favourites flag; loading and error flags stay as they were.
         */
        override fun toViewState(lastState: TripContentViewState) = lastState.copy(isInFavourites = isInFavourites)
    }
}
