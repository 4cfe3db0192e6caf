package pl.norririo.library.findRouteClient

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The points a route must pass, in travel order: start, the additional points, end.
 */
class RouteSpecification(
    start: LatLngAlt,
    throughPoints: List<LatLngAlt>,
    destination: LatLngAlt
) {
    val startPoint: LatLngAlt = start
    val additionalPoints: List<LatLngAlt> = throughPoints
    val endPoint: LatLngAlt = destination

    companion object {
        /**
         * The same with the additional points called pois and the end finish.
         */
        operator fun invoke(start: LatLngAlt, pois: List<LatLngAlt>, finish: LatLngAlt) =
            RouteSpecification(start = start, throughPoints = pois, destination = finish)
    }
}
