/*
 * Serializable container for up to three optional routes: car, foot and bike.
 */
package pl.norririo.library.findRouteClient.legacy

import kotlinx.serialization.Serializable

@Serializable
data class FoundRoutesLegacy(
    val carRoute: FoundRoute2?,
    val footRoute: FoundRoute2?,
    val bikeRoute: FoundRoute2?
)
