package pl.norririo.library.bikeRoutingSdk.routing

import com.github.michaelbull.result.Result
import pl.norririo.library.bikeRoutingSdk.BikeRoutes
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.httpClient.error.HttpError

/**
 * Finds bike routes through the points of a specification, one route for each bike type the
 * router knows.
 */
interface BikeRouter {
    suspend fun findRoutes(specification: RouteSpecification): Result<BikeRoutes, Error>

    sealed class Error {
        /**
         * The router does not cover the points asked for.
         */
        object OutOfBounds : Error()

        object NoRouteFound : Error()

        data class Http(val httpError: HttpError) : Error()
    }
}
