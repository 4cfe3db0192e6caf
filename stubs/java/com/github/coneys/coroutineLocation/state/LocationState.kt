/*
 * Stand-in for the coneys coroutine-location library (com.github.coneys.coroutineLocation), which
 * is not served: a small replacement on Android's LocationManager, written from this app's calls,
 * not that library's code.
 */
package com.github.coneys.coroutineLocation.state

import android.location.Location
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Serializable because the app keeps failed states in its saved search results; a fix itself has
 * no serializer of its own.
 */
@Serializable
sealed class LocationState {
    @Serializable
    data class Success(@Contextual val location: Location) : LocationState()

    /** Neither fine nor coarse location is granted. */
    @Serializable
    object NoPermission : LocationState()

    /** A provider is on but no position is known yet. */
    @Serializable
    object NoLocation : LocationState()

    /** Every location provider is switched off. */
    @Serializable
    object LocationDisabled : LocationState()
}
