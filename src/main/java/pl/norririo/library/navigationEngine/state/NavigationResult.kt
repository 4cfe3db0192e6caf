package pl.norririo.library.navigationEngine.state

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.DurationCalculator
import pl.norririo.library.units.distance.Distance

sealed class NavigationResult {
    /**
     * On the route: distanceToFinish is measured along it, pointsToFinish are the route points
     * still ahead and durationCalculator turns the distance into time per travel mode.
     */
    class Navigating(
        val durationCalculator: DurationCalculator,
        val distanceToFinish: Distance,
        val pointsToFinish: List<LatLngAlt>
    ) : NavigationResult()

    object Finished : NavigationResult()

    object OutOfRoute : NavigationResult()
}
