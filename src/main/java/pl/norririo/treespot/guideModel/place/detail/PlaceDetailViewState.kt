/*
 * Describes the place detail screen as one immutable snapshot that holds the loaded detail, status
 * flags, events, distance and opening schedules.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule

/**
 * Every field has a default, so PlaceDetailViewState() yields a state with no detail, no distance,
 * every flag false and empty lists.
 */
data class PlaceDetailViewState(
    val placeDetail: PlaceDetailWithFacebook? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showRelatedTrips: Boolean = false,
    val showEventsInPlace: Boolean = false,
    val eventsInPlace: List<Event> = emptyList(),
    val reloadMultimedia: Boolean = false,
    val distanceFromUser: Distance? = null,
    val openSchedules: List<OpenSchedule> = emptyList()
)
