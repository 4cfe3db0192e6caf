package pl.norririo.framework.core.downloads

import android.app.DownloadManager
import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.InputStream
import pl.norririo.framework.core.downloads.notification.OpenDownloadsNotification

/**
 * Saves content the application made itself (e.g. a GPX route) in Downloads as if it had been
 * downloaded, with a notification that opens the downloads.
 */
class FakeDownloadFile(
    private val context: Context,
    private val openDownloadsNotification: OpenDownloadsNotification
) {
    /**
     * Blocks while writing. The file is named "<fileName>.<fileExtension>". [storeAsImage] lets the
     * media scanner index the file (below Android 10; from 10 on MediaStore indexes every saved
     * download), so it shows up in gallery apps. Returns whether the file was saved; the
     * notification is sent only then.
     */
    fun fakeDownload(
        fileName: String,
        mimeType: String,
        inputStream: InputStream,
        fileExtension: String,
        storeAsImage: Boolean = false
    ): Boolean {
        val name = "$fileName.$fileExtension"
        val saved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AndroidDownloadsDirectory(context).addFile(name, mimeType, inputStream, null)
        } else {
            LegacyDownloadDirectory().addFile(name, mimeType, inputStream, null)
                .also { if (it) registerLegacyDownload(name, mimeType, storeAsImage) }
        }
        if (saved) openDownloadsNotification.create(name)
        return saved
    }

    /**
     * Lists the file among the system's downloads; our own notification replaces the system's.
     */
    @Suppress("DEPRECATION")
    private fun registerLegacyDownload(name: String, mimeType: String, scannable: Boolean) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.addCompletedDownload(name, name, scannable, mimeType, file.absolutePath, file.length(), false)
    }
}
