package library.admistad.pl.map_library.LocationButton

enum class LocationButtonState {
    IDLE,
    FOLLOW_LOCATION,
    COMPASS
}
