package pl.norririo.library.file_manager_library

import android.content.Context
import java.io.File

/**
 * Files of one directory, addressed by their names. The directory is created when missing.
 */
class FileProvider(private val directory: File) {

    constructor(context: Context, directoryName: String) : this(File(context.filesDir, directoryName))

    init {
        directory.mkdirs()
    }

    /**
     * Absolute path of the directory.
     */
    @get:JvmName("path")
    val path: String
        get() = directory.absolutePath

    fun getPath(): String = path

    fun exists(name: String): Boolean = File(directory, name).isFile

    /**
     * The stored file, or null when there is none under [name].
     */
    operator fun get(name: String): File? = File(directory, name).takeIf { it.isFile }

    /**
     * Moves [file] into the directory as [name], replacing a file of that name. Falls back to copy
     * and delete when the file sits on another file system. Returns the stored file.
     */
    fun moveFile(name: String, file: File): File {
        val target = File(directory, name)
        directory.mkdirs()
        target.delete()
        if (!file.renameTo(target)) {
            file.copyTo(target, overwrite = true)
            file.delete()
        }
        return target
    }
}
