package pl.norririo.library.mapButtonsLibrary.userLocation

enum class UserLocationButtonState {
    /** The camera is left to the user. */
    IDLE,

    /** The camera follows the user's position. */
    FOLLOW_LOCATION,

    /** The camera follows the position and turns with the user's heading, tilted as for navigation. */
    FOLLOW_NAVIGATION
}
