package pl.norririo.framework.core.downloads

import android.os.Build
import android.os.Environment
import java.io.File
import java.io.InputStream

/**
 * Implementation for Android OS version lower than Q (29)
 */
class LegacyDownloadDirectory : DownloadsDirectory {
    /**
     * Writes go straight to the public Downloads path, which only works below API 29.
     */
    override fun addFile(name: String, mime: String, inputStream: InputStream, directory: String?) =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            addFileToDownloaded(name, mime, inputStream, directory)
        else throw IllegalStateException("For version code above or equal to Q, AndroidDownloadDirectory should be used")


    /**
     * Saves [inputStream] to a given path in public downloads directory using the file system
     */
    private fun addFileToDownloaded(name: String, mime: String, inputStream: InputStream, directory: String?): Boolean {

        try {
            // Save file to public downloads directory
            var directoryLocation =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

            if (directory != null)
                // A nested value such as "a/b" gives nested folders, which mkdirs creates.
                directoryLocation = File(directoryLocation, directory)

            // The result is ignored. A directory that could not be created fails when the stream
            // is opened and gives false.
            directoryLocation.mkdirs()

            val file = File(directoryLocation, name)
            // If the file already exists this returns false, and the stream below overwrites its
            // content.
            file.createNewFile()

            file.outputStream().use { inputStream.copyTo(it) }

            return true
        } catch (e: Exception) {
            // Any I/O or permission exception is logged and reported as false.
            e.printStackTrace()
        }

        return false
    }
}
