package pl.norririo.library.navigationEngine.foundRoute.trace

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The points of a route, start first.
 */
@Serializable(with = TraceSerializer::class)
data class Trace(val points: List<LatLngAlt>)
