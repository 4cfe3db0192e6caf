/*
 * Base fragment that ties a given button to a QR call. A subclass calls prepareQr once its view
 * exists. It builds the call wrapper from qrListener in the lifecycle scope and checks whether the
 * call should launch at once. Then it installs a click listener that launches the call.
 */
package pl.norririo.treespot.commonQr.simple

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core.qr.QrCallWrapper
import pl.norririo.framework.core.qr.QrListener
import pl.norririo.framework.core.qr.prepareQrCall

abstract class QrFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    fun prepareQr(qrButton: View) {
        lifecycleScope.launch {
            val qrCall: QrCallWrapper = prepareQrCall(this@QrFragment, qrListener)
            qrCall.checkIfShouldBeLaunched()
            // The button gets this listener only after the wrapper is built and checked.
            qrButton.onSuspendClick(lifecycleScope) { qrCall.launch() }
        }
    }

    private fun View.onSuspendClick(
        coroutineScope: CoroutineScope,
        onClick: suspend (View) -> Unit
    ) {
        // Each click starts a new coroutine, so a suspending handler can run from a plain click
        // listener.
        setOnClickListener {
            coroutineScope.launch {
                onClick(it)
            }
        }
    }

    abstract val qrListener: QrListener
}
