/*
 * Builds route information for a list of points by asking an HTTP route finder for a route of the
 * given navigation type. On success, the found route is paired with a specification that treats
 * the first point as the start, the last point as the finish and every point between them as
 * points of interest. Any finder error becomes one generic loader error. The class is
 * serializable, so it can be stored and rebuilt later to load the same route again.
 */
package pl.norririo.treespot.componentMap.routeInformation

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlinx.serialization.Serializable
import org.koin.core.KoinComponent
import org.koin.core.get
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.componentMap.navigation.asRouteInformation
import pl.norririo.treespot.routeFinder.HttpRouteFinder
import pl.norririo.treespot.routeFinder.RoutingResult

@Serializable
class HttpRouteInformationLoader(
    @Serializable(with = NavigationTypeSerializer::class)
    val navigationType: NavigationType,
    val points: List<LatLngAlt>
) : RouteInformationLoader, KoinComponent {
    override suspend fun load(): Result<RouteInformation, RouteInformationLoader.Error> {
        // Rejects lists shorter than two points before routing, since first(), subList() and last() below need both ends.
        return if (points.size < 2){
            Err(RouteInformationLoader.Error("Zbyt mało obiektów"))
        } else {
            // The finder is fetched from Koin on each call rather than kept in a property, so only
            // navigationType and points take part in serialization.
            val routeFinder: HttpRouteFinder = get()
            // Worked example: with two points, subList(1, lastIndex) is subList(1, 1), so pois is
            // empty. With points [A, B, C, D], start is A, pois is [B, C] and finish is D.
            when (val result: Result<RoutingResult, HttpRouteFinder.Error> =
                routeFinder.findRoute(
                    navigationType = navigationType,
                    points = points
                )) {
                is Ok -> Ok(
                    asRouteInformation(
                        foundRoute = result.value.foundRoute.asFoundRoute(),
                        routeSpecification = RouteSpecification(
                            start = points.first(),
                            pois = points.subList(1, points.lastIndex),
                            finish = points.last()
                        )
                    )
                )

                is Err -> Err(RouteInformationLoader.Error("Nie można załadować trasy"))
            }
        }

    }
}
