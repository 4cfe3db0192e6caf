package pl.norririo.library.mapButtonsLibrary.userLocation

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class UserLocationViewEffect {
    /** The first position after following started: show the user's marker and go there. */
    data class ShowUserPosition(val position: LatLngAlt) : UserLocationViewEffect()

    data class MoveToPoint(val position: LatLngAlt) : UserLocationViewEffect()

    /** Turn the map to [bearing]; centred on [position] when one is known. */
    data class SetNewBearing(val bearing: Double, val position: LatLngAlt?) : UserLocationViewEffect()

    /** Turn the map to [bearing] over [position], tilted for navigation. */
    data class SetNewNavigationBearing(val bearing: Double, val position: LatLngAlt) : UserLocationViewEffect()

    /** Back to a flat map facing north. */
    object ResetCamera : UserLocationViewEffect()

    object NoLocationFound : UserLocationViewEffect()

    object LocationDisabled : UserLocationViewEffect()

    object NoPermission : UserLocationViewEffect()
}
