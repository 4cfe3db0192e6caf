/*
 * Checks the coroutine location helpers under Robolectric, whose shadows of the application and of
 * LocationManager set permissions, enabled providers, last known fixes and live fixes.
 * getLastLocation is walked through its answers one by one, from NoPermission to Success, and its
 * result is compared with getLastCachedLocation. The two observation tests collect each
 * LocationState that observeLocation passes to its callback. They run on Dispatchers.Unconfined,
 * so a state is appended as soon as it is sent.
 */
package com.github.coneys.coroutineLocation

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.github.coneys.coroutineLocation.provider.getLastCachedLocation
import com.github.coneys.coroutineLocation.provider.getLastLocation
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineLocationTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)

    /**
     * Only latitude and time vary between fixes, so a test can tell by latitude which fix came
     * through.
     */
    private fun fix(latitude: Double, time: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        longitude = 18.97
        this.time = time
    }

    /**
     * Turns the GPS and network providers on or off together, so no provider is left that could
     * answer.
     */
    private fun providersEnabled(enabled: Boolean) = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .forEach { shadowOf(locationManager).setProviderEnabled(it, enabled) }

    @Test
    fun lastLocationAnswersFromPermissionAndProviders() = runBlocking {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With both location permissions denied, the answer is NoPermission.
        assertEquals(LocationState.NoPermission, getLastLocation(CoroutinePermissions.instance))

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Coarse permission alone gets past the permission check here; with both providers off,
        // the answer is LocationDisabled.
        providersEnabled(false)
        assertEquals(LocationState.LocationDisabled, getLastLocation())

        providersEnabled(true)
        // Providers are on but neither has a last known fix, which gives NoLocation.
        assertEquals(LocationState.NoLocation, getLastLocation())

        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(50.0, 1000))
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(50.5, 2000))
        // The GPS fix has time 1000 and the network fix time 2000; the test expects the network
        // one (latitude 50.5), the later of the two.
        val newest = getLastLocation() as LocationState.Success
        assertEquals(50.5, newest.location.latitude, 0.0)
        // The answer is also what the cache returns afterwards.
        assertEquals(newest, getLastCachedLocation())
    }

    @Test
    fun observationReportsFixesAndProviderChangesUntilCancelled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        providersEnabled(true)
        val states = mutableListOf<LocationState>()
        // Unconfined runs the callback in this thread, so states are appended during the calls
        // below with no dispatcher to drain.
        val job = CoroutineScope(Dispatchers.Unconfined)
            .observeLocation(LocationRequest.create(), CoroutinePermissions.getInstance()) { states += it }

        // Each simulated fix or provider change is delivered through the main looper, hence the
        // idle after it.
        shadowOf(locationManager).simulateLocation(fix(50.28, 3000))
        shadowOf(Looper.getMainLooper()).idle()
        providersEnabled(false)
        shadowOf(Looper.getMainLooper()).idle()
        // After cancelling, the fix at latitude 51.0 must not reach the list, so the last state
        // stays LocationDisabled.
        job.cancel()
        shadowOf(locationManager).simulateLocation(fix(51.0, 4000))
        shadowOf(Looper.getMainLooper()).idle()

        // The expected sequence is NoLocation first, then the 50.28 fix, then LocationDisabled
        // once the providers go off.
        assertEquals(LocationState.NoLocation, states.first())
        assertEquals(50.28, (states[1] as LocationState.Success).location.latitude, 0.0)
        assertEquals(LocationState.LocationDisabled, states.last())
        assertEquals(LocationState.LocationDisabled, getLastCachedLocation())
    }

    @Test
    fun observationWithoutPermissionEndsAtOnce() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val states = mutableListOf<LocationState>()
        // Here the scope is passed as an argument rather than as receiver, and null is given for
        // the permissions argument.
        val job = observeLocation(CoroutineScope(Dispatchers.Unconfined), LocationRequest.create(), null) { states += it }
        // Without permission, NoPermission is the only state, and the job has already completed
        // when the call returns.
        assertEquals(listOf(LocationState.NoPermission), states)
        assertEquals(true, job.isCompleted)
    }
}
