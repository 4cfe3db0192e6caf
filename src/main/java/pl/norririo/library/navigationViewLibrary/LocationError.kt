package pl.norririo.library.navigationViewLibrary

/**
 * Why navigation cannot place the user on the route.
 */
enum class LocationError {
    NO_PERMISSION,
    LOCATION_DISABLED,
    NO_LOCATION,
    OUT_OF_ROUTE
}
