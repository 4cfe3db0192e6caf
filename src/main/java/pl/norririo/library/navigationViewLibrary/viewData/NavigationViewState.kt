package pl.norririo.library.navigationViewLibrary.viewData

import kotlin.time.Duration
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.LocationError
import pl.norririo.library.units.distance.Distance

/**
 * What the navigation screen shows. isError goes with a locationError; the distance and time to
 * the finish are known only while the user is on the route.
 */
data class NavigationViewState(
    val commands: List<NextCommand> = emptyList(),
    val isNavigating: Boolean = false,
    val isError: Boolean = false,
    val isFinished: Boolean = false,
    val type: NavigationType? = null,
    val distanceToFinish: Distance? = null,
    val currentSpeedKmH: Double? = null,
    val locationError: LocationError? = null,
    val currentTimeToFinish: Duration? = null
)
