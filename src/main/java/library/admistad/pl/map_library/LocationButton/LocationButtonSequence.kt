package library.admistad.pl.map_library.LocationButton

/**
 * One step of the button's cycle: a click in [state] leads to [nextState].
 */
class LocationButtonSequence(sequence: Pair<LocationButtonState, LocationButtonState>) {
    val state: LocationButtonState = sequence.first
    val nextState: LocationButtonState = sequence.second
}
