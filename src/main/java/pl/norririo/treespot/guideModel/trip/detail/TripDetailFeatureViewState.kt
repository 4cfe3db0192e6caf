package pl.norririo.treespot.guideModel.trip.detail

import pl.norririo.treespot.guideCommon.place.Place

/**
 * The map part of the trip detail: the sheet starts collapsed, the places button and menu show
 * only over the full screen map.
 */
data class TripDetailFeatureViewState(
    val showFullScreen: Boolean = false,
    val showFullScreenButton: Boolean = true,
    val showLayersButton: Boolean = true,
    val showLocationButton: Boolean = true,
    val showPlacesButton: Boolean = false,
    val showPlacesMenu: Boolean = false,
    val places: List<Place> = emptyList()
)
