/*
 * Gives QR activities a final qrListener that wraps the subclass's TreespotQrListener in a
 * TreespotQrCallWrapper, whose other argument is resolved from Koin.
 */
package pl.norririo.treespot.commonQr.treespot

import org.koin.android.ext.android.get
import pl.norririo.framework.core.qr.QrListener
import pl.norririo.treespot.commonQr.simple.QrActivity
import pl.norririo.treespot.guideCommon.qr.TreespotQrCallWrapper
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener

abstract class TreespotQrActivity : QrActivity() {

    /**
     * Lazy, so the abstract listener is read on first use, after the subclass has set it.
     */
    final override val qrListener: QrListener by lazy {
        TreespotQrCallWrapper(get(), listener)
    }

    abstract val listener: TreespotQrListener
}
