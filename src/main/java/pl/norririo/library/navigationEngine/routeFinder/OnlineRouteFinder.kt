/*
 * Fetches a route over HTTP and decodes it into a FoundRoute. Each call opens a fresh client,
 * sends the navigation type and every point as query parameters, and closes the client once the
 * body bytes arrive.
 */
package pl.norririo.library.navigationEngine.routeFinder

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlinx.serialization.protobuf.ProtoBuf
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.navigation.NavigationType

internal class OnlineRouteFinder : RouteFinder() {
    override suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): FoundRoute {
        // The response body is a protobuf-encoded route
        val bytes = HttpClient().use { it.get<ByteArray> {
            url {
                takeFrom("https://routes.example:8443/navigation-data-test/route")
                header("Accept", "application/protobuf")
                parameter("type", navigationType.rawType)
                // Each point adds one latitude and one longitude parameter, so the order of the
                // list is kept in the query.
                points.forEach { point ->
                    parameter("latitude", point.latitude)
                    parameter("longitude", point.longitude)
                }
            }
        } }
        // Bytes that do not match the FoundRoute layout make the decoder throw instead of
        // returning a route.
        return ProtoBuf.decodeFromByteArray(FoundRoute.serializer(), bytes)
    }
}
