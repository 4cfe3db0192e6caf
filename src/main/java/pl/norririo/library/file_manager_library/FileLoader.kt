package pl.norririo.library.file_manager_library

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Brings a file to the device; the caller moves it where it belongs (see [FileProvider.moveFile]).
 */
sealed class FileLoader {

    abstract fun load(url: String): File?

    /**
     * Downloads into a temporary file of the cache directory. Blocks: call it off the main thread.
     * Null when the server does not answer 2xx or the connection fails; no partial file is left.
     */
    class OnlineLoader(private val context: Context) : FileLoader() {
        override fun load(url: String): File? {
            val file = File.createTempFile("download", null, context.cacheDir)
            return try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode !in 200..299) {
                        file.delete()
                        return null
                    }
                    connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                    file
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                file.delete()
                null
            }
        }
    }
}
