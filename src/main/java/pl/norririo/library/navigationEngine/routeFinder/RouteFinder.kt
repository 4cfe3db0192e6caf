/*
 * A base for route lookups: find checks the point count, then passes the points as a list to the
 * subclass's findRoute.
 */
package pl.norririo.library.navigationEngine.routeFinder

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.navigation.NavigationType

abstract class RouteFinder {
    suspend fun find(navigationType: NavigationType, vararg points: LatLng): FoundRoute {
        // Fewer than two points throw IllegalStateException before any lookup runs.
        check(points.size >= 2)
        return findRoute(navigationType, points.toList())
    }

    abstract suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): FoundRoute

}
