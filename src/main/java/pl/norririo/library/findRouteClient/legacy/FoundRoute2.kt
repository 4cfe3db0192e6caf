package pl.norririo.library.findRouteClient.legacy

import kotlinx.serialization.Serializable
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace

/**
 * FoundRoute as the older route service wrote it, with Landmark2 landmarks.
 */
@Serializable
data class FoundRoute2(
    val trace: Trace,
    val landmarks: List<Landmark2>,
    val attributes: RouteAttributes
)
