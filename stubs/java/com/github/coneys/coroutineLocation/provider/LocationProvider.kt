/*
 * Stand-in for the coneys coroutine-location library (com.github.coneys.coroutineLocation), which
 * is not served: a small replacement on Android's LocationManager, written from this app's calls,
 * not that library's code.
 */
package com.github.coneys.coroutineLocation.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.currentApplication
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * The state last reported by [getLastLocation] or [observeLocation].
 */
@Volatile
private var cachedState: LocationState = LocationState.NoLocation

private fun remember(state: LocationState): LocationState = state.also { cachedState = it }

private val usedProviders = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

private fun Context.hasLocationPermission(): Boolean =
    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

/**
 * Permission granted, or granted now by the user when [permissions] may ask.
 */
private suspend fun Context.mayUseLocation(permissions: SuspendPermissions?): Boolean =
    hasLocationPermission() || permissions?.requestLocation() == true

private fun Context.locationManager(): LocationManager =
    getSystemService(Context.LOCATION_SERVICE) as LocationManager

/**
 * The newest last-known fix of the enabled providers; [LocationState.LocationDisabled] when none
 * is enabled, [LocationState.NoLocation] when none knows a position. Location permission is
 * granted here.
 */
@Suppress("MissingPermission")
private fun LocationManager.currentState(): LocationState {
    val enabled = usedProviders.filter { it in allProviders && isProviderEnabled(it) }
    if (enabled.isEmpty()) return LocationState.LocationDisabled
    return enabled.mapNotNull { getLastKnownLocation(it) }
        .maxByOrNull { it.time }
        ?.let { LocationState.Success(it) }
        ?: LocationState.NoLocation
}

fun getLastCachedLocation(): LocationState = cachedState

/**
 * The last known position, asking for the location permission through [permissions] when it is
 * missing (without [permissions] nobody is asked).
 */
suspend fun getLastLocation(permissions: SuspendPermissions? = null): LocationState {
    val context = currentApplication()
    if (!context.mayUseLocation(permissions)) return remember(LocationState.NoPermission)
    return remember(context.locationManager().currentState())
}

/**
 * Reports the current state, then every new fix and every change of the providers, until the
 * returned job is cancelled. Without permission (after asking through [permissions]) it reports
 * [LocationState.NoPermission] and ends. Fixes are delivered on the main thread.
 */
@Suppress("MissingPermission")
fun CoroutineScope.observeLocation(
    request: LocationRequest,
    permissions: SuspendPermissions?,
    listener: (LocationState) -> Unit
): Job = launch {
    val context = currentApplication()
    if (!context.mayUseLocation(permissions)) {
        listener(remember(LocationState.NoPermission))
        return@launch
    }
    val locationManager = context.locationManager()
    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) = listener(remember(LocationState.Success(location)))
        override fun onProviderEnabled(provider: String) = listener(remember(locationManager.currentState()))
        override fun onProviderDisabled(provider: String) {
            val state = locationManager.currentState()
            if (state == LocationState.LocationDisabled) listener(remember(state))
        }

        @Deprecated("Not called from Android Q on")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }
    listener(remember(locationManager.currentState()))
    usedProviders.filter { it in locationManager.allProviders }.forEach {
        locationManager.requestLocationUpdates(
            it, request.interval, request.smallestDisplacement, locationListener, Looper.getMainLooper()
        )
    }
    try {
        awaitCancellation()
    } finally {
        locationManager.removeUpdates(locationListener)
    }
}

@JvmName("observeLocationIn")
fun observeLocation(
    scope: CoroutineScope,
    request: LocationRequest,
    permissions: SuspendPermissions?,
    listener: (LocationState) -> Unit
): Job = scope.observeLocation(request, permissions, listener)
