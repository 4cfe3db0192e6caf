package pl.norririo.framework.core.qr

interface QrListener {
    /**
     * [qr] is the scanned text.
     */
    suspend fun onQrLoaded(qr: String)

    suspend fun noCameraPermission()
}
