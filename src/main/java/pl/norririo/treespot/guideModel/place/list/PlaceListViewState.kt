/*
 * Place list screen state, which starts with no places and a visible map button.
 */
package pl.norririo.treespot.guideModel.place.list

import pl.norririo.treespot.guideCommon.place.Place

data class PlaceListViewState(
    val places: List<Place> = emptyList(),
    val showMapButton: Boolean = true
)
