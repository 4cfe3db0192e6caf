/*
 * Trip list screen state, which starts with no trips and a visible map button.
 */
package pl.norririo.treespot.guideModel.trip.list

import pl.norririo.treespot.guideCommon.trip.Trip

data class TripListViewState(
    val trips: List<Trip> = emptyList(),
    val showMapButton: Boolean = true
)
