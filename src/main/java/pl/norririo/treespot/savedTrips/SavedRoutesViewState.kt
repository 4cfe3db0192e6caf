/*
 * State of the saved routes screen: flags for loading, error, success and empty, plus the listed
 * trips.
 */
package pl.norririo.treespot.savedTrips

import pl.norririo.treespot.commonModel.model.RouteInformation

/**
 * By default every flag is false and the trip list is empty.
 */
data class SavedRoutesViewState(
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val trips: List<RouteInformation> = emptyList(),
    val showEmpty: Boolean = false
)
