/*
 * Folds navigation results into the view state. RoutesFound replaces the routes, and copy keeps
 * every other field of the last state.
 */
package pl.norririo.treespot.componentMap.navigation.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection

sealed class MapNavigationViewResult : ViewResult<MapNavigationViewState> {
    class RoutesFound(private val routes: RouteInformationCollection) : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) = lastState.copy(routes = routes)
    }
}
