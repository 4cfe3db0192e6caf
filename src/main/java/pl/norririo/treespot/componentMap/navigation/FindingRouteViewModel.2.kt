package pl.norririo.treespot.componentMap.navigation

import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace

/**
 * Points are passed in travel order: start, then additional points, then end.
 */
fun FoundRoute.asRouteInformation(routeSpecification: RouteSpecification): RouteInformation {
    val routeIdentity: RouteIdentity = RouteIdentity.generateRandomUUID(
        "",
        listOf(routeSpecification.startPoint) +
            routeSpecification.additionalPoints +
            listOf(routeSpecification.endPoint)
    )
    // The trace reuses the same identity as the route; name is empty and no snapshots or best
    // attributes are set.
    return RouteInformation(
        identity = routeIdentity,
        snapshots = null,
        trace = RouteTrace.single(routeIdentity, trace.points),
        name = "",
        attributes = attributes,
        bestAttributes = emptyList(),
        landmarks = landmarks
    )
}
