/*
 * Adds city, tourist and mountain bike types to NavigationTypes and resolves a string back to one
 * of them.
 */
package pl.norririo.library.bikeRoutingSdk

import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes

val NavigationTypes.cityBike get() = NavigationType("city")
val NavigationTypes.touristBike get() = NavigationType("tourist")
val NavigationTypes.mountainBike get() = NavigationType("mountain")
val NavigationTypes.all get() = NavigationType("all")

val NavigationTypes.allForBikeRouting get() = listOf(
    cityBike,
    touristBike,
    mountainBike,
)

/**
 * Only the stored raw type is lowercased, so "City" matches nothing and falls back to all, which
 * is never one of the candidates.
 */
fun NavigationTypes.from(string: String) = allForBikeRouting.firstOrNull {
    it.rawType.toLowerCase() == string
} ?: all
