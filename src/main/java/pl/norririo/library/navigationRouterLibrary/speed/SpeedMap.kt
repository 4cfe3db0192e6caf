package pl.norririo.library.navigationRouterLibrary.speed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance

/**
 * Speed in meters per second of kmPerHour kilometers an hour.
 */
fun getKmPerHour(kmPerHour: Double): Double = kmPerHour / 3.6

/**
 * Travel speeds in meters per second; a travel mode with no speed of its own moves at default.
 */
class SpeedMap(
    val default: Double,
    val specificSpeed: Map<NavigationType, Double>
) {
    fun speedOf(navigationType: NavigationType): Double = specificSpeed[navigationType] ?: default

    fun durationOf(navigationType: NavigationType, distance: Distance): Duration =
        (distance.inMeters / speedOf(navigationType)).seconds
}
