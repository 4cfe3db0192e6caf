/*
 * Requests a route through a list of points from an HTTP endpoint and returns it as a Result
 * instead of throwing. findRoute checks the navigation type against a fixed list and requires at
 * least two points before any request is sent. It then sends one GET whose query carries each
 * point's coordinates, and turns caught failures into Error.Http. The sealed Error class lists
 * every failure a caller can match on.
 */
package pl.norririo.treespot.routeFinder

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes

class HttpRouteFinder(
    private val endpoint: String,
    private val httpClient: HttpClient
) {
    suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): Result<RoutingResult, Error> {
        if (navigationType !in supportedTypes) {
            return Err(
                Error.UnsupportedNavigationType(
                    requestType = navigationType,
                    correctTypes = supportedTypes
                )
            )
        }
        if (points.size < 2) {
            return Err(
                Error.NotEnoughPoints()
            )
        }
        return runCatching {
            // The body is decoded as a list of routes, and any exception from the call or from
            // decoding is caught by runCatching.
            httpClient.get<List<RoutingResult>>(endpoint) {
                accept(ContentType.Application.Json.withParameter("version", "2"))
                // Each point adds its own lat, lng and type parameters, so three points give three
                // lat values in the same order as the list, with type repeated three times with
                // the same value.
                for (point in points) {
                    parameter("lat", point.latitude)
                    parameter("lng", point.longitude)
                    parameter("type", navigationType.rawType)
                }
            }
        }
            .mapError {
                Error.Http(
                    mapCallError(it)
                )
            }
            .andThen {
                // Only the first returned route is kept; an empty answer is Unknown.
                it.firstOrNull()?.let(::Ok) ?: Err(Error.Unknown)
            }
    }

    private val supportedTypes = listOf(
        NavigationTypes.bike,
        NavigationTypes.foot,
        NavigationTypes.car
    )

    sealed class Error {
        data class Http(val httpError: HttpError) : Error()
        data class UnsupportedNavigationType(val requestType: NavigationType, val correctTypes: List<NavigationType>) :
            Error()

        // A plain class, so two instances are not equal to each other, unlike the data classes.
        class NotEnoughPoints(
            val message: String = "Request have to contain atleast two points"
        ) : Error()

        object Unknown : Error()
    }
}
