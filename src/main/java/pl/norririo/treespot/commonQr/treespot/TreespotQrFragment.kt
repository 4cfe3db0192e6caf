/*
 * Gives QR fragments a final qrListener that wraps the subclass's TreespotQrListener in a
 * TreespotQrCallWrapper, whose other argument is resolved from Koin.
 */
package pl.norririo.treespot.commonQr.treespot

import androidx.annotation.LayoutRes
import org.koin.android.ext.android.get
import pl.norririo.framework.core.qr.QrListener
import pl.norririo.treespot.commonQr.simple.QrFragment
import pl.norririo.treespot.guideCommon.qr.TreespotQrCallWrapper
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener

abstract class TreespotQrFragment(@LayoutRes contentLayoutId: Int) : QrFragment(contentLayoutId) {

    /**
     * Lazy, so the abstract listener is not read during QrFragment construction, when the subclass
     * has not set it yet.
     */
    final override val qrListener: QrListener by lazy {
        TreespotQrCallWrapper(get(), listener)
    }

    abstract val listener: TreespotQrListener
}
