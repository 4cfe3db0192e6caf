/*
 * Keeps the button state and drives the camera with one-off effects. setButtonState is the one
 * switch: it starts or stops the location job and the bearing job for the new state and then
 * publishes the state. Positions reach onLocationState and headings reach onBearing; each turns
 * them into a camera effect. The last position and heading are kept in fields so that each
 * callback can combine its reading with the other one.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.setEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * The user-location button and the camera it drives. A click moves IDLE → FOLLOW_LOCATION →
 * FOLLOW_NAVIGATION → IDLE. While following, every position moves the camera; in
 * FOLLOW_NAVIGATION the heading from [followRotationController] turns it too. A location that
 * cannot be had (no permission, location off) ends following with an effect saying why.
 */
class UserLocationViewModel(
    private val permission: SuspendPermissions,
    private val followRotationController: FollowRotationController,
    private val locationRequest: LocationRequest
) : BaseCoroutineViewModel() {

    /**
     * Starts IDLE with rotation 0, matching userLocationState.
     */
    private val stateLiveData = MutableLiveData(UserLocationViewState(UserLocationButtonState.IDLE, 0f))
    val stateData: LiveData<UserLocationViewState> = stateLiveData

    /**
     * Every camera or error effect is set here through setEvent, wrapped in a LifecycledObject.
     */
    private val effectLiveData = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
    val effectData: LiveData<LifecycledObject<UserLocationViewEffect>> = effectLiveData

    var userLocationState = UserLocationButtonState.IDLE
        private set

    private var locationJob: Job? = null
    private var bearingJob: Job? = null
    /**
     * Null until the first fix of the current run of following; the first fix then gives
     * ShowUserPosition.
     */
    private var position: LatLngAlt? = null
    private var bearing: Double? = null
    /**
     * Limits NoLocationFound to one report per run of following.
     */
    private var noLocationReported = false

    /**
     * Picks up following again (e.g. for a new view) in the state kept here.
     */
    fun start() {
        // State stays the same, so this only restarts jobs that are no longer active and publishes
        // the state again.
        setButtonState(userLocationState, false)
    }

    fun userLocationClicked() {
        setButtonState(
            when (userLocationState) {
                UserLocationButtonState.IDLE -> UserLocationButtonState.FOLLOW_LOCATION
                UserLocationButtonState.FOLLOW_LOCATION -> UserLocationButtonState.FOLLOW_NAVIGATION
                UserLocationButtonState.FOLLOW_NAVIGATION -> UserLocationButtonState.IDLE
            }
        )
    }

    /**
     * Leaving FOLLOW_NAVIGATION turns the camera back flat and north up unless [resetCamera] is
     * false (when the caller moves the camera itself).
     */
    fun setButtonState(state: UserLocationButtonState, resetCamera: Boolean = true) {
        val previous = userLocationState
        userLocationState = state
        if (state == UserLocationButtonState.IDLE) {
            stopFollowing()
        } else {
            // Any state other than IDLE follows the position. Going from FOLLOW_LOCATION to
            // FOLLOW_NAVIGATION keeps the running job and the known position, so ShowUserPosition
            // is not sent again.
            followLocation()
        }
        if (state == UserLocationButtonState.FOLLOW_NAVIGATION) {
            followBearing()
        } else {
            bearingJob?.cancel()
            bearingJob = null
            // Cleared so publishState gives rotation 0 and onPosition cannot use an old heading.
            bearing = null
        }
        // Example: going from FOLLOW_NAVIGATION to IDLE by a click resets the camera. Calling with
        // FOLLOW_NAVIGATION again does not.
        if (resetCamera && previous == UserLocationButtonState.FOLLOW_NAVIGATION && state != previous) {
            effectLiveData.setEvent(UserLocationViewEffect.ResetCamera)
        }
        publishState()
    }

    /** Stops following and puts the camera back flat and north up. */
    fun resetToDefaultState() {
        setButtonState(UserLocationButtonState.IDLE, false)
        // Sent whatever the previous state was.
        effectLiveData.setEvent(UserLocationViewEffect.ResetCamera)
    }

    private fun followLocation() {
        // A cancelled or finished job is replaced, and its run starts fresh.
        if (locationJob?.isActive == true) return
        position = null
        noLocationReported = false
        locationJob = observeLocation(this, locationRequest, permission, ::onLocationState)
    }

    private fun followBearing() {
        if (bearingJob?.isActive == true) return
        bearingJob = launch {
            followRotationController.observeBearing().collect { onBearing(it.toDouble()) }
        }
    }

    private fun stopFollowing() {
        locationJob?.cancel()
        locationJob = null
        position = null
    }

    private fun onLocationState(state: LocationState) {
        // Ignores states that still arrive after following was stopped.
        if (userLocationState == UserLocationButtonState.IDLE) return
        when (state) {
            is LocationState.Success -> onPosition(state.toLatLngAlt())
            // Reported only while no position is known yet.
            LocationState.NoLocation -> if (position == null && !noLocationReported) {
                noLocationReported = true
                effectLiveData.setEvent(UserLocationViewEffect.NoLocationFound)
            }
            LocationState.LocationDisabled -> giveUp(UserLocationViewEffect.LocationDisabled)
            LocationState.NoPermission -> giveUp(UserLocationViewEffect.NoPermission)
        }
    }

    private fun giveUp(reason: UserLocationViewEffect) {
        // Leaving by the default path also sends ResetCamera when navigation was on, before the
        // reason.
        setButtonState(UserLocationButtonState.IDLE)
        effectLiveData.setEvent(reason)
    }

    private fun onPosition(newPosition: LatLngAlt) {
        val first = position == null
        position = newPosition
        val bearing = bearing
        effectLiveData.setEvent(
            when {
                first -> UserLocationViewEffect.ShowUserPosition(newPosition)
                // Before the first heading arrives, navigation just moves the camera to the point.
                userLocationState == UserLocationButtonState.FOLLOW_NAVIGATION && bearing != null ->
                    UserLocationViewEffect.SetNewNavigationBearing(bearing, newPosition)
                else -> UserLocationViewEffect.MoveToPoint(newPosition)
            }
        )
    }

    private fun onBearing(newBearing: Double) {
        bearing = newBearing
        val position = position
        effectLiveData.setEvent(
            if (position == null) {
                // A heading that comes before any position turns the map without centring it.
                UserLocationViewEffect.SetNewBearing(newBearing, null)
            } else {
                UserLocationViewEffect.SetNewNavigationBearing(newBearing, position)
            }
        )
        // Publishes after each heading so the button turns with the map.
        publishState()
    }

    private fun publishState() {
        // Example: bearing 90 gives (360 − 90) % 360 = 270, and bearing 0 gives 0.
        val rotation = bearing?.let { ((360.0 - it) % 360.0).toFloat() } ?: 0f
        stateLiveData.value = UserLocationViewState(userLocationState, rotation)
    }
}
