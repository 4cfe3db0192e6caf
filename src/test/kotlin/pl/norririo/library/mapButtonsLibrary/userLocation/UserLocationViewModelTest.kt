/*
 * Drives UserLocationViewModel through its button states with Robolectric's location-manager and
 * permission shadows. Each click calls userLocationClicked and idles the main looper; the test
 * then reads the state LiveData and the effects recorded from effectData. Fixes come from a last
 * known location or from simulateLocation, and bearings are pushed through the shared flow that
 * the FollowRotationController returns. The second test covers what a click or setButtonState
 * yields when permission, providers or a fix are missing.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.github.coneys.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW_LOCATION
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.FOLLOW_NAVIGATION
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState.IDLE
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect.MoveToPoint
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect.SetNewNavigationBearing
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect.ShowUserPosition

@RunWith(RobolectricTestRunner::class)
class UserLocationViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)
    /**
     * An extraBufferCapacity of 1 lets tryEmit from the test succeed without suspending while the
     * view model collects.
     */
    private val bearings = MutableSharedFlow<Float>(extraBufferCapacity = 1)
    private val viewModel = UserLocationViewModel(
        CoroutinePermissions.instance,
        object : FollowRotationController {
            override fun observeBearing() = bearings
        },
        LocationRequest.create()
    )
    private val effects = mutableListOf<UserLocationViewEffect>()

    init {
        // observeForever needs no lifecycle owner; each event's object is appended when present,
        // so effects holds every effect in order.
        viewModel.effectData.observeForever { event -> event.`object`?.let { effects += it } }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a GPS fix with a fixed longitude and the current time; only the latitude changes
     * between fixes, so assertions can tell them apart.
     */
    private fun fix(latitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        longitude = 18.98
        time = System.currentTimeMillis()
    }

    private fun locationOn(on: Boolean) = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .forEach { shadowOf(locationManager).setProviderEnabled(it, on) }

    private fun click() {
        viewModel.userLocationClicked()
        idle()
    }

    @Test
    fun clicksCycleThroughFollowingStates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locationOn(true)
        // The first click shows this last known fix at 50.28, before any live update arrives.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(50.28))

        click()
        assertEquals(FOLLOW_LOCATION, viewModel.stateData.value!!.buttonStateUser)
        assertEquals(50.28, (effects.single() as ShowUserPosition).position.latitude, 0.0)
        // While the button follows the location, a live fix becomes a MoveToPoint to that
        // position.
        shadowOf(locationManager).simulateLocation(fix(50.29))
        idle()
        assertEquals(50.29, (effects.last() as MoveToPoint).position.latitude, 0.0)

        // The second click switches to following navigation; the next bearing yields an effect
        // with that bearing at the last fix, 50.29.
        click()
        bearings.tryEmit(90f)
        idle()
        val turn = effects.last() as SetNewNavigationBearing
        assertEquals(90.0, turn.bearing, 0.0)
        assertEquals(50.29, turn.position.latitude, 0.0)
        // The state holds 270f for the emitted bearing of 90, while the effect carries 90.
        assertEquals(UserLocationViewState(FOLLOW_NAVIGATION, 270f), viewModel.stateData.value)

        click()
        assertEquals(UserLocationViewState(IDLE, 0f), viewModel.stateData.value)
        assertEquals(UserLocationViewEffect.ResetCamera, effects.last())
        val count = effects.size
        shadowOf(locationManager).simulateLocation(fix(50.30))
        bearings.tryEmit(180f)
        idle()
        // Once idle, neither new fixes nor bearings produce effects, so the count stays the same.
        assertEquals(count, effects.size)
    }

    @Test
    fun followingEndsWhenLocationCannotBeHad() {
        // With both location permissions denied, a click yields only NoPermission and the state
        // stays IDLE.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        click()
        assertEquals(listOf(UserLocationViewEffect.NoPermission), effects)
        assertEquals(IDLE, viewModel.userLocationState)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Coarse permission alone passes the permission check, so the next failure comes from the
        // disabled providers.
        locationOn(false)
        click()
        assertEquals(UserLocationViewEffect.LocationDisabled, effects.last())
        assertEquals(IDLE, viewModel.userLocationState)

        // Going idle for a camera move of the caller's own leaves the camera alone.
        locationOn(true)
        // With providers on but no last known location set in this test, following navigation
        // reports NoLocationFound.
        viewModel.setButtonState(FOLLOW_NAVIGATION)
        idle()
        assertTrue(effects.last() is UserLocationViewEffect.NoLocationFound)
        viewModel.setButtonState(IDLE, false)
        idle()
        assertTrue(effects.last() is UserLocationViewEffect.NoLocationFound)
        // resetToDefaultState emits ResetCamera without a looper idle, since the assertion reads
        // it right away.
        viewModel.resetToDefaultState()
        assertEquals(UserLocationViewEffect.ResetCamera, effects.last())
    }
}
