/*
 * Groups one optional route each for car, foot and bike travel, serializable with
 * kotlinx.serialization.
 */
package pl.norririo.library.findRouteClient

import kotlinx.serialization.Serializable
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute

/**
 * Any of the three routes may be null.
 */
@Serializable
class FoundRoutes(
    val carRoute: FoundRoute?,
    val footRoute: FoundRoute?,
    val bikeRoute: FoundRoute?
)
