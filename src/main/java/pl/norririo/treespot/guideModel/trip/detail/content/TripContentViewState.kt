/*
 * Immutable snapshot of the trip content screen, replaced through copy by each result. Defaults
 * describe the state before any result: no flags set, no trip, no distance and empty lists; among
 * the shown results only ContentLoaded sets showSuccess.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class TripContentViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val trip: Trip? = null,
    val distanceFromUser: Distance? = null,
    val description: HtmlDescription? = null,
    val photos: List<Photo> = emptyList(),
    val places: List<Place> = emptyList(),
    val isInFavourites: Boolean = false,
    val userLocation: LatLngAlt? = null,
    val params: List<ParameterValue> = emptyList()
)
