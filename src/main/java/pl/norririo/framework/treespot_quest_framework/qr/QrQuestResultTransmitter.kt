package pl.norririo.framework.treespot_quest_framework.qr

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

sealed class QrResult {
    /** Nothing scanned since the last reset. */
    object None : QrResult()
    data class Success(val url: String) : QrResult()
}

/**
 * Hands the text of a scanned QR code from the scanning activity to the QR task waiting for it.
 * The last result stays until [reset].
 */
object QrQuestResultTransmitter {
    private val results = BehaviorSubject.createDefault<QrResult>(QrResult.None)

    fun onQrScanned(qr: String) = results.onNext(QrResult.Success(qr))

    fun observeQrQuestResult(): Observable<QrResult> = results

    fun reset() = results.onNext(QrResult.None)
}
