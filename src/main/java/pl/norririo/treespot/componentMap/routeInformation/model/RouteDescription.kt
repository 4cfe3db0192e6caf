/*
 * Models a route either as one RouteInformation or as a RouteInformationCollection paired with the
 * RouteType held in seleRouteType.
 */
package pl.norririo.treespot.componentMap.routeInformation.model

import pl.norririo.treespot.commonModel.model.RouteInformation

sealed class RouteDescription {
    data class Single(val routeInformation: RouteInformation) : RouteDescription()
    data class Collection(val information: RouteInformationCollection, val seleRouteType: RouteType) :
        RouteDescription()

}
