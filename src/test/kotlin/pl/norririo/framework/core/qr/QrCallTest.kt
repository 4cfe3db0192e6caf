/*
 * Checks prepareQrCall's flow from a host activity. With camera permission a scan is started for a
 * result and the scanned text reaches the listener; without it a permission request is made, and a
 * refusal is reported and no scan starts. Results are fed in through Robolectric's shadow of the
 * activity, and the main looper is idled so that launched coroutines go on.
 */
package pl.norririo.framework.core.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Records each scanned text and counts the refusals reported to its QrListener.
 */
class QrHostActivity : FragmentActivity() {
    val scanned = mutableListOf<String>()
    var refusals = 0
    internal lateinit var qrCall: QrCallWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up in onCreate, before the activity is started.
        qrCall = prepareQrCall(this, object : QrListener {
            override suspend fun onQrLoaded(qr: String) {
                scanned += qr
            }

            override suspend fun noCameraPermission() {
                refusals++
            }
        })
    }

    /**
     * launch is suspending, so it runs in the activity's lifecycle scope.
     */
    fun scan() = lifecycleScope.launch { qrCall.launch() }
}

@RunWith(RobolectricTestRunner::class)
class QrCallTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(QrHostActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun scannedTextReachesTheListener() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.scan()
        idle()

        // The scan is an activity started for a result with SCAN_ACTION.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanQrCode.SCAN_ACTION, request.intent.action)
        // An OK result carrying SCAN_RESULT is what the listener receives.
        shadowOf(activity).receiveResult(
            request.intent, Activity.RESULT_OK,
            Intent().putExtra(ScanQrCode.SCAN_RESULT, "https://park-guide.example/894")
        )
        idle()
        assertEquals(listOf("https://park-guide.example/894"), activity.scanned)

        // A scan given up reports nothing.
        activity.scan()
        idle()
        // The scan request is answered with RESULT_CANCELED and no data.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(1, activity.scanned.size)
    }

    @Test
    fun deniedCameraPermissionIsReported() {
        // No camera permission is granted in this test, so a request is made.
        activity.scan()
        idle()

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        idle()
        assertEquals(1, activity.refusals)
        // Reads started activities until none is left; none of them may be a scan.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.action }
        assertEquals(emptyList<String>(), started.filter { it == ScanQrCode.SCAN_ACTION }.toList())
    }
}
