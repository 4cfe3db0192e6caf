/*
 * Finds bike routes by sending a GET request through a Ktor client and turns every outcome into a
 * Result with a BikeRouter.Error. A subclass supplies isAllowed, which is checked first, so a
 * rejected specification fails with OutOfBounds and sends no request. A successful response goes
 * through validate, where an empty route set becomes NoRouteFound. A thrown exception is converted
 * by mapCallError and wrapped as an Http error.
 */
package pl.norririo.library.bikeRoutingSdk.routing

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import pl.norririo.library.bikeRoutingSdk.BikeRoutes
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

abstract class HttpBikeRouter(
    private val client: HttpClient,
    private val url: String = "https://services.example/bike-routing/routes"
) : BikeRouter {

    override suspend fun findRoutes(specification: RouteSpecification): Result<BikeRoutes, BikeRouter.Error> {
        if (!isAllowed(specification)) return Err(BikeRouter.Error.OutOfBounds)
        return when (val r = requestRouteFromServer(url, specification)) {
            is Ok -> validate(r.value)
            is Err -> Err(BikeRouter.Error.Http(r.error))
        }
    }

    private fun validate(routes: BikeRoutes): Result<BikeRoutes, BikeRouter.Error> =
        if (routes.isEmpty) Err(BikeRouter.Error.NoRouteFound) else Ok(routes)

    private suspend fun requestRouteFromServer(
        url: String,
        specification: RouteSpecification
    ): Result<BikeRoutes, HttpError> = try {
        // Waypoints are sent as repeated lat/lng pairs: start, additional points, end
        val routes = client.get<BikeRoutes>(url) {
            parameter("lat", specification.startPoint.latitude)
            parameter("lng", specification.startPoint.longitude)
            // Intermediate points are sent in list order between start and end. With no additional
            // points, only two lat/lng pairs are sent.
            specification.additionalPoints.forEach { alt ->
                parameter("lat", alt.latitude)
                parameter("lng", alt.longitude)
            }
            parameter("lat", specification.endPoint.latitude)
            parameter("lng", specification.endPoint.longitude)
        }
        Ok(routes)
    } catch (e: Throwable) {
        // Any exception from the request or from decoding the body into BikeRoutes ends up here as
        // an HttpError and does not reach the caller.
        Err(mapCallError(e))
    }

    /**
     * Runs on each findRoutes call before any request is made.
     */
    abstract fun isAllowed(specification: RouteSpecification): Boolean
}
