/*
 * Stand-in for the coneys coroutine-location library (com.github.coneys.coroutineLocation), which
 * is not served: a small replacement on Android's LocationManager, written from this app's calls,
 * not that library's code.
 */
package com.github.coneys.coroutineLocation.state

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()

    /** Neither fine nor coarse location is granted. */
    object NoPermission : LocationState()

    /** A provider is on but no position is known yet. */
    object NoLocation : LocationState()

    /** Every location provider is switched off. */
    object LocationDisabled : LocationState()
}
