/*
 * Puts a QR scan activity call behind the camera permission. launch asks for the permission and
 * starts the scan only if it is granted, while checkIfShouldBeLaunched acts on a permission
 * request already under way. After Launched, await suspends until the scanned text arrives.
 */
package pl.norririo.framework.core.qr

import com.github.coneys.coroutinePermission.PermissionRequestState
import com.github.coneys.coroutinePermission.activityPermission.SuspendActivityPermissions

import pl.norririo.framework.core.activityCall.SuspendedActivityCall

class QrCodeCall internal constructor(
    private val permissions: SuspendActivityPermissions,
    private val call: SuspendedActivityCall<Unit, String?>
) {
    sealed class Result {
        object Launched : Result()

        object NoCameraPermission : Result()
    }

    suspend fun checkIfShouldBeLaunched(): Result? {
        // Without an else branch, this when expression must handle every PermissionRequestState
        // value.
        return when (permissions.getRequestCamera()) {
            PermissionRequestState.DENIED -> Result.NoCameraPermission
            PermissionRequestState.ACCEPTED -> {
                call.launch(Unit)
                Result.Launched
            }
            // Null tells the caller that no request was in progress, so nothing is started.
            PermissionRequestState.NO_REQUEST_PENDING -> null
        }
    }

    suspend fun launch(): Result {
        return if (permissions.requestCamera()) {
            call.launch(Unit)
            Result.Launched
        } else {
            Result.NoCameraPermission
        }
    }

    suspend fun await(): String? {
        return call.await()
    }
}
