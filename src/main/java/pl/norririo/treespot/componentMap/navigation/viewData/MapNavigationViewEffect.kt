/*
 * Outcomes of a route request: either the loaded collection of route information, or the throwable
 * that explains why no route was found.
 */
package pl.norririo.treespot.componentMap.navigation.viewData

import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection

sealed class MapNavigationViewEffect {
    class RouteInformationLoaded(val routes: RouteInformationCollection): MapNavigationViewEffect()
    class CouldntFindRoute(val throwable: Throwable): MapNavigationViewEffect()
}
