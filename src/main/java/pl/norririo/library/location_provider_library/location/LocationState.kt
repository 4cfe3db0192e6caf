package pl.norririo.library.location_provider_library.location

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()

    /** Location is switched off on the device. */
    object Disabled : LocationState()

    object PermissionDenied : LocationState()

    /** No position could be had. */
    object Error : LocationState()
}
