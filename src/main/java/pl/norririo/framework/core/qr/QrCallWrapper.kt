/*
 * Pairs a QrCodeCall with a QrListener. Both entry points get a launch result from the call and
 * pass it on, reporting either the scanned string or a missing camera permission.
 */
package pl.norririo.framework.core.qr

internal class QrCallWrapper(val call: QrCodeCall, val listener: QrListener) {
    suspend fun checkIfShouldBeLaunched() {
        val launchResult = call.checkIfShouldBeLaunched()
        resolveResult(launchResult, call)
    }

    private suspend fun resolveResult(launchResult: QrCodeCall.Result?, call: QrCodeCall) {
        // A null result, meaning no permission request was pending, triggers nothing.
        if (launchResult == QrCodeCall.Result.Launched) {
            // Suspends until the launched call returns. A scan given up (null) is not reported.
            call.await()?.let { listener.onQrLoaded(it) }
        } else if (launchResult == QrCodeCall.Result.NoCameraPermission) {
            listener.noCameraPermission()
        }
    }

    suspend fun launch() {
        val result = call.launch()
        resolveResult(result, call)
    }
}
