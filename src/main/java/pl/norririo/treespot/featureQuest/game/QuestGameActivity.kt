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
        // Scanned codes are passed on to QrQuestResultTransmitter rather than handled here.
        override suspend fun onQrLoaded(qr: String) {
            QrQuestResultTransmitter.onQrScanned(qr)
        }

        override suspend fun noCameraPermission() {
            toast(R.string.msg_require_camera)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, so recreation does not add a second copy.
        if (savedInstanceState == null) {
            val fragment = QuestGameFragment()
                .apply {
                    // The launching intent's extras become the game fragment's arguments.
                    arguments = intent.extras
                }
            // There is no layout file. The container gets a generated id so the transaction has a
            // target.
            val container = FrameLayout(this).apply { id = View.generateViewId() }
            setContentView(container)
            supportFragmentManager.beginTransaction()
                .replace(container.id, fragment)
                .commit()
        }
    }
}
