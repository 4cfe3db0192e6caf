/*
 * Saves a stream into the shared Downloads collection through MediaStore, and runs only on API 29
 * or higher. addFile checks the SDK level and hands off to addFileToDownloaded, which inserts a
 * pending entry, copies the bytes into it and then clears the pending flag to publish it.
 * Exceptions inside the save are printed and reported as false rather than thrown.
 */
package pl.norririo.framework.core.downloads

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.InputStream

/**
 * Implementation for Android OS version Q+ (29+)
 */
class AndroidDownloadsDirectory(val context: Context) : DownloadsDirectory {

    override fun addFile(name: String, mime: String, inputStream: InputStream, directory: String?) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            addFileToDownloaded(name, mime, inputStream, directory)
        } else {
            // Thrown instead of returning false, so using this class on an older version shows up
            // as an exception and not as a failed save.
            throw IllegalStateException("For version code below Q, LegacyDownloadDirectory should be used")
        }

    /**
     * Saves [inputStream] to a given path in downloaded directory using MediaStore API
     */
    private fun addFileToDownloaded(
        name: String,
        mime: String,
        inputStream: InputStream,
        directory: String?
    ): Boolean {

        try {
            // Save file to downloads using media store
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, name)
                put(MediaStore.Downloads.MIME_TYPE, mime)
                // With directory "reports" the relative path becomes
                // Environment.DIRECTORY_DOWNLOADS + "/reports"; when it is null, no relative path
                // is set here.
                if (directory != null) put(
                    MediaStore.Downloads.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/$directory"
                )
                // IS_PENDING = 1 keeps the entry hidden from other apps while its bytes are
                // written; it is set back to 0 after the copy.
                put(MediaStore.Downloads.IS_PENDING, 1)
            }

            val collection =
                MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val resolver = context.contentResolver

            // A null insert means no entry was created, so false is returned before anything is
            // written.
            val uri = resolver.insert(collection, values) ?: return false

            // write file to that location
            val outputStream = resolver.openOutputStream(uri)

            if (outputStream != null) try {
                outputStream.use { inputStream.copyTo(it) }
            } catch (e: Exception) {
                // The half-written entry is removed, and the rethrow sends the error to the outer
                // catch, which returns false.
                resolver.delete(uri, null, null)
                throw e
            }

            // publish (not pending anymore)
            values.clear()
            values.put(MediaStore.Downloads.IS_PENDING, 0)
            // values is cleared first so only IS_PENDING = 0 is sent, which publishes the finished
            // file.
            resolver.update(uri, values, null, null)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
