package pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider

import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

/**
 * The user's position from the device's location providers, asking for the permission through
 * [permissionsController] when it is missing.
 */
class AndroidLocationProvider(
    private val locationRequest: LocationRequest,
    private val permissionsController: SuspendPermissions
) {

    /**
     * The first position found, waiting while the providers are on but know none yet. Missing
     * permission and switched-off location are answered as they are reported.
     */
    suspend fun getUserLocation(): LocationState = coroutineScope {
        val answer = CompletableDeferred<LocationState>()
        val observation = observeLocation(locationRequest, permissionsController) {
            if (it != LocationState.NoLocation) answer.complete(it)
        }
        answer.await().also { observation.cancel() }
    }
}
