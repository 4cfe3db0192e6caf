/*
 * Hosts QuestGameFragment in a FrameLayout built in code and passes the intent extras on as the
 * fragment's arguments. Each scanned QR string is sent to QrQuestResultTransmitter. The container
 * id is generated once and kept in saved state, so a restored fragment is placed in the same
 * container.
 */
package pl.norririo.treespot.featureQuest.game

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import pl.norririo.framework.core.qr.QrListener
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonQr.simple.QrActivity
import pl.norririo.treespot.featureQuest.R

class QuestGameActivity : QrActivity() {
    override val qrListener = object : QrListener {
        override suspend fun onQrLoaded(qr: String) {
            QrQuestResultTransmitter.onQrScanned(qr)
        }

        // Shows a toast asking for camera permission.
        override suspend fun noCameraPermission() {
            toast(R.string.msg_require_camera)
        }
    }

    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There is no layout file. The container gets a generated id so the transaction has a
        // target; the id is kept in the saved state so a restored fragment finds it again.
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        val container = FrameLayout(this).apply { id = containerId }
        setContentView(container)
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would create a second copy.
        if (savedInstanceState == null) {
            val fragment = QuestGameFragment()
                .apply {
                    arguments = intent.extras
                }
            supportFragmentManager.beginTransaction()
                .replace(container.id, fragment)
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate; a freshly generated id there would not match the id the restored
        // fragment expects.
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    private companion object {
        const val KEY_CONTAINER_ID = "quest_game_container_id"
    }
}
