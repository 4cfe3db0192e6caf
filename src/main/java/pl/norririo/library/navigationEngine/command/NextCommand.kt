package pl.norririo.library.navigationEngine.command

import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.units.distance.Distance

/**
 * A landmark ahead and the distance along the route to reach it.
 */
data class NextCommand(
    val poi: Landmark,
    val distance: Distance
)
