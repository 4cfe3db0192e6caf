package pl.norririo.library.navigationEngine.foundRoute.attributes

import kotlin.time.Duration
import kotlinx.serialization.Serializable
import pl.norririo.library.units.distance.Distance

/**
 * Length and expected travel time of a route, and how much it climbs and falls in total.
 */
@Serializable(with = RouteAttributesSerializer::class)
data class RouteAttributes(
    val distance: Distance,
    val duration: Duration,
    val ascent: Distance,
    val descent: Distance
)
