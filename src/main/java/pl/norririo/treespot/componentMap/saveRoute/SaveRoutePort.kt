/*
 * Takes a route's name, description and route data for saving.
 */
package pl.norririo.treespot.componentMap.saveRoute

import pl.norririo.treespot.commonModel.model.RouteInformation

interface SaveRoutePort {
    fun saveRoute(name: String, description: String, routeInformation: RouteInformation)
}
