package pl.norririo.library.navigationEngine.foundRoute

import kotlinx.serialization.Serializable
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark

/**
 * A route as a route finder gives it, in JSON or protobuf.
 */
@Serializable
data class FoundRoute(
    val trace: Trace,
    val landmarks: List<Landmark>,
    val attributes: RouteAttributes
)
