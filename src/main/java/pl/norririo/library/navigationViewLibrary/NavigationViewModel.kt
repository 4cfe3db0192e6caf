/*
 * start cancels any earlier location job, resets the state and subscribes to location states. Each
 * successful fix goes through onLocation to the Navigation engine, whose message replaces the
 * whole view state and is offered to announce. Permission and provider errors only flag the
 * current state. stop and onCleared report the end of the session to the NavigationController,
 * while the sound flag decides whether announcements reach textToSpeechFlow.
 */
package pl.norririo.library.navigationViewLibrary

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.setEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.controller.NavigationController
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechState
import pl.norririo.library.units.duration.toKotlinDuration

/**
 * Follows the user along a started [Navigation]: every location fix goes to the engine, and its
 * answer becomes the view state and, when it says something new, an announcement.
 */
class NavigationViewModel(
    private val permissions: SuspendPermissions,
    private val navigationController: NavigationController
) : BaseCoroutineViewModel() {

    /**
     * Starts out in the not-navigating default until start runs.
     */
    private val mutableViewStateData = MutableLiveData(NavigationViewState())
    /**
     * Sound starts on, so announcements pass until disableSound is called.
     */
    private val mutableSoundEnabledLiveData = MutableLiveData(true)
    private val mutablePanelStateLiveData = MutableLiveData(true)
    private val mutableNavigationStateEvent = MutableLiveData<LifecycledObject<NavigationStatusViewEffect>>()
    /**
     * Conflated: a slow collector gets only the latest announcement, and trySend never suspends
     * the location callback.
     */
    private val textToSpeechChannel = Channel<TextToSpeechState>(Channel.CONFLATED)

    val viewStateData: LiveData<NavigationViewState> = mutableViewStateData
    val soundEnabledLiveData: LiveData<Boolean> = mutableSoundEnabledLiveData

    /**
     * True while the command pager at the top is shown.
     */
    val panelStateLiveData: LiveData<Boolean> = mutablePanelStateLiveData
    val navigationStateEvent: LiveData<LifecycledObject<NavigationStatusViewEffect>> = mutableNavigationStateEvent

    /**
     * Announcements to speak, only while the sound is on; each reaches one collector.
     */
    val textToSpeechFlow: Flow<TextToSpeechState> = textToSpeechChannel.receiveAsFlow()

    private var navigation: Navigation? = null
    private var locationJob: Job? = null
    /**
     * Holds the next-command landmark and the out-of-route and finished flags of the last
     * announcement, so repeats can be detected; null means nothing has been announced yet.
     */
    private var announcedSubject: Any? = null

    /**
     * This JVM name keeps the property getter from clashing with the isNavigating() function
     * below, which would otherwise have the same JVM signature.
     */
    @get:JvmName("getIsNavigating")
    val isNavigating: Boolean
        get() = navigation != null

    fun isNavigating(): Boolean = navigation != null

    /**
     * Starts following [navigation], in place of one already running. The location permission is
     * asked for when missing.
     */
    fun start(navigation: Navigation) {
        // The earlier job is cancelled first, so fixes of a previous navigation stop writing into
        // the state of this one.
        locationJob?.cancel()
        this.navigation = navigation
        // Reset so the first command of the new navigation is announced, even if it equals the
        // last one of the previous navigation.
        announcedSubject = null
        mutableViewStateData.changeValue(NavigationViewState(isNavigating = true))
        navigationController.navigationStarted()
        mutableNavigationStateEvent.setEvent(NavigationStatusViewEffect.NavigationStarted)
        // The callback gets the navigation passed in here rather than reading the field, so every
        // fix of this job goes to the navigation it was started for.
        locationJob = observeLocation(locationRequest, permissions) { onLocationState(navigation, it) }
    }

    fun stop() {
        // With no navigation running, nothing is reported, so navigationClosed and
        // NavigationFinished are not sent twice.
        if (navigation == null) return
        locationJob?.cancel()
        locationJob = null
        navigation = null
        mutableViewStateData.changeValue(NavigationViewState())
        navigationController.navigationClosed()
        mutableNavigationStateEvent.setEvent(NavigationStatusViewEffect.NavigationFinished)
    }

    /**
     * Only later announcements are affected; a subject that came up while muted is not spoken
     * again when the sound is turned back on.
     */
    fun enableSound() = mutableSoundEnabledLiveData.changeValue(true)

    fun disableSound() = mutableSoundEnabledLiveData.changeValue(false)

    fun showTopPanel() = mutablePanelStateLiveData.changeValue(true)

    fun hideTopPanel() = mutablePanelStateLiveData.changeValue(false)

    private fun onLocationState(navigation: Navigation, state: LocationState) {
        when (state) {
            is LocationState.Success -> onLocation(navigation, state.location)
            LocationState.NoPermission -> showLocationError(LocationError.NO_PERMISSION)
            LocationState.LocationDisabled -> showLocationError(LocationError.LOCATION_DISABLED)
            LocationState.NoLocation -> showLocationError(LocationError.NO_LOCATION)
        }
    }

    /**
     * The last commands and distances stay shown under the error.
     */
    private fun showLocationError(error: LocationError) {
        // The state is set at construction, so the fallback only applies if the value was ever
        // cleared.
        val lastState = mutableViewStateData.value ?: NavigationViewState(isNavigating = true)
        mutableViewStateData.changeValue(lastState.copy(isError = true, locationError = error))
    }

    /**
     * The route carries no travel mode, so the time left is the walking time and the state's type
     * stays unset for the screens to choose.
     */
    private fun onLocation(navigation: Navigation, location: Location) {
        val message = navigation.updateLocation(location.toLatLngAlt())
        // Location.speed is in meters per second, so 2 m/s becomes 7.2 km/h; the speed stays null
        // when the fix has none.
        val speedKmH = if (location.hasSpeed()) location.speed * 3.6 else null
        val commands = message.commands.commands
        val result = message.result
        mutableViewStateData.changeValue(
            when (result) {
                is NavigationResult.Navigating -> NavigationViewState(
                    commands = commands,
                    isNavigating = true,
                    distanceToFinish = result.distanceToFinish,
                    currentSpeedKmH = speedKmH,
                    currentTimeToFinish = result.durationCalculator
                        .calculateDuration(NavigationTypes.foot, result.distanceToFinish)
                        .toKotlinDuration()
                )
                // A new state replaces the old one, so the commands and distance of the last
                // on-route fix disappear while the user is off the route.
                NavigationResult.OutOfRoute -> NavigationViewState(
                    isNavigating = true,
                    isError = true,
                    currentSpeedKmH = speedKmH,
                    locationError = LocationError.OUT_OF_ROUTE
                )
                NavigationResult.Finished -> NavigationViewState(
                    isNavigating = true,
                    isFinished = true,
                    currentSpeedKmH = speedKmH
                )
            }
        )
        // Called on every fix; announce drops repeats, so a command whose distance keeps shrinking
        // is spoken only once.
        announce(
            TextToSpeechState(
                nextCommand = commands.firstOrNull(),
                isOutOfRoute = result == NavigationResult.OutOfRoute,
                isFinished = result == NavigationResult.Finished
            )
        )
    }

    /**
     * A command is announced once, when it becomes the next one; leaving the route and reaching
     * its end once each time they happen.
     */
    private fun announce(announcement: TextToSpeechState) {
        // Distance is left out of the subject on purpose, so (A, false, false) followed by (A,
        // true, false) speaks the departure, and returning to (A, false, false) speaks A again.
        val subject = Triple(announcement.nextCommand?.poi, announcement.isOutOfRoute, announcement.isFinished)
        if (subject == announcedSubject) return
        // Updated even when nothing is sent, so a subject that came up while muted is not spoken
        // later.
        announcedSubject = subject
        val saysSomething = announcement.nextCommand != null || announcement.isOutOfRoute || announcement.isFinished
        if (saysSomething && mutableSoundEnabledLiveData.value == true) {
            textToSpeechChannel.trySend(announcement)
        }
    }

    override fun onCleared() {
        // Lets the foreground service close when the view model is cleared during a navigation and
        // stop was never called.
        if (navigation != null) navigationController.navigationClosed()
        super.onCleared()
    }

    private companion object {
        /**
         * Asks for a fix about every 3000 ms and accepts one as often as every 1000 ms; the
         * request is shared by all instances.
         */
        val locationRequest: LocationRequest = LocationRequest.create()
            .setInterval(3000)
            .setFastestInterval(1000)
    }
}
