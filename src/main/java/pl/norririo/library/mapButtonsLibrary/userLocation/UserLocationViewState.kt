package pl.norririo.library.mapButtonsLibrary.userLocation

/**
 * [rotation] turns the button with the map while it follows the heading, so it keeps showing north.
 */
data class UserLocationViewState(
    val buttonStateUser: UserLocationButtonState,
    val rotation: Float
)
