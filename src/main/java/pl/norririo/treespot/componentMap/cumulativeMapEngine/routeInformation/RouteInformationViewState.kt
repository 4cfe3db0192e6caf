/*
 * Immutable UI state for route information; the defaults describe an empty screen with no flags
 * set, no error text and no route loaded.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.android_utils_library.Text
import pl.norririo.treespot.componentMap.routeInformation.model.RouteDescription

data class RouteInformationViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val errorText: Text? = null,
    val routeDescription: RouteDescription? = null
)
