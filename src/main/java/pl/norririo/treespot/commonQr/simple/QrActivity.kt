/*
 * Base activity that prepares a QR call as soon as it is created and lets subclasses start it on
 * demand. onCreate starts a lifecycle-scoped coroutine that builds the call wrapper from the
 * subclass's qrListener and checks whether the call should launch right away. openQrCodes later
 * launches the stored wrapper.
 */
package pl.norririo.treespot.commonQr.simple

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core.qr.QrCallWrapper
import pl.norririo.framework.core.qr.QrListener
import pl.norririo.framework.core.qr.prepareQrCall

abstract class QrActivity : AppCompatActivity() {

    /**
     * Assigned by the coroutine from prepareQr, and openQrCodes relies on that having run, because
     * reading a lateinit before assignment throws.
     */
    private lateinit var qrCall: QrCallWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareQr()
    }

    private fun prepareQr() {
        lifecycleScope.launch {
            qrCall = prepareQrCall(this@QrActivity, qrListener)
            qrCall.checkIfShouldBeLaunched()
        }
    }
    fun openQrCodes() {
        lifecycleScope.launch { qrCall.launch() }
    }

    private fun View.onSuspendClick(
        coroutineScope: CoroutineScope,
        onClick: suspend (View) -> Unit
    ) {
        setOnClickListener {
            coroutineScope.launch {
                onClick(it)
            }
        }
    }

    /**
     * lifecycleScope dispatches on Main.immediate, so this is read during onCreate, before the
     * rest of a subclass's own onCreate body runs.
     */
    abstract val qrListener: QrListener
}
