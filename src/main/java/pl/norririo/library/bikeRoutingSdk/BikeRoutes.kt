/*
 * Holds bike routes keyed by string and reports whether the map is empty.
 */
package pl.norririo.library.bikeRoutingSdk

import kotlinx.serialization.Serializable

@Serializable
data class BikeRoutes(
    val routes: Map<String, BikeRoute>,
) {
    val isEmpty get() = routes.isEmpty()
}
