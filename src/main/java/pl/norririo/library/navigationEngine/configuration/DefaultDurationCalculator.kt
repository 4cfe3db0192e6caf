/*
 * Estimates travel time from the remaining distance by dividing kilometers by a fixed speed chosen
 * per navigation type, treating each speed as kilometers per hour.
 */
package pl.norririo.library.navigationEngine.configuration

import kotlin.time.Duration.Companion.hours
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.MultiplatformDuration
import pl.norririo.library.units.duration.toMultiplatformDuration

/**
 * Subclasses can override the open speed values to retune estimates, and any navigation type that
 * is not matched falls back to walking speed.
 */
open class DefaultDurationCalculator : DurationCalculator {

    protected open val speedWalk = 4.0
    protected open val speedBike = 20.0
    protected open val speedCar = 60.0
    protected open val rolls = 12.0

    override fun calculateDuration(
        navigationType: NavigationType,
        distanceToFinish: Distance
    ): MultiplatformDuration =
        when (navigationType) {
            NavigationTypes.foot -> (distanceToFinish.inKilometers / speedWalk).hours
            // Example: 10 kilometers by bike gives 10 / 20 = 0.5 hours, that is 30 minutes.
            NavigationTypes.bike -> (distanceToFinish.inKilometers / speedBike).hours
            NavigationTypes.car -> (distanceToFinish.inKilometers / speedCar).hours
            NavigationTypes.rolls -> (distanceToFinish.inKilometers / rolls).hours
            else -> (distanceToFinish.inKilometers / speedWalk).hours
        }.toMultiplatformDuration()
}
