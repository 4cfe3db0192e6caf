package pl.norririo.framework.core.downloads

import java.io.InputStream

/**
 * The device's public Downloads.
 */
interface DownloadsDirectory {
    /**
     * Saves [inputStream] as [name], in the [directory] folder of Downloads when given; false when
     * it could not be saved.
     */
    fun addFile(name: String, mime: String, inputStream: InputStream, directory: String? = null): Boolean
}
