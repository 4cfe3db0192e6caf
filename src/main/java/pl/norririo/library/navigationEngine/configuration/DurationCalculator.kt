package pl.norririo.library.navigationEngine.configuration

import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.MultiplatformDuration

/**
 * Time a travel mode takes for the distance left to the finish.
 */
interface DurationCalculator {
    fun calculateDuration(navigationType: NavigationType, distanceToFinish: Distance): MultiplatformDuration
}
