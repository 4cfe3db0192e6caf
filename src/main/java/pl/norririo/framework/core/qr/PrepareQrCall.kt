package pl.norririo.framework.core.qr

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.github.coneys.coroutinePermission.activityPermission.SuspendActivityPermissions
import pl.norririo.framework.core.activityCall.SuspendedActivityCall

/**
 * Starts a QR scanner (any app that answers the ZXing scan action) and reads the scanned text;
 * null when the scan was given up.
 */
internal class ScanQrCode : ActivityResultContract<Unit, String?>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(SCAN_ACTION).putExtra("SCAN_MODE", "QR_CODE_MODE")

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra(SCAN_RESULT) else null

    companion object {
        const val SCAN_ACTION = "com.google.zxing.client.android.SCAN"
        const val SCAN_RESULT = "SCAN_RESULT"
    }
}

/**
 * Must be called before the activity is started, as it registers for activity results.
 */
internal fun prepareQrCall(activity: ComponentActivity, listener: QrListener) = QrCallWrapper(
    QrCodeCall(SuspendActivityPermissions(activity), SuspendedActivityCall(ScanQrCode(), activity)),
    listener
)

/**
 * Must be called while the fragment is set up (by onViewCreated), as it registers for activity
 * results.
 */
internal fun prepareQrCall(fragment: Fragment, listener: QrListener) = QrCallWrapper(
    QrCodeCall(SuspendActivityPermissions(fragment), SuspendedActivityCall(ScanQrCode(), fragment)),
    listener
)
