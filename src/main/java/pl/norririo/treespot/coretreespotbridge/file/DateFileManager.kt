package pl.norririo.treespot.coretreespotbridge.file

import java.io.File
import java.util.Date

/**
 * Keeps one file per item, named "<itemId>_<modification time in ms>.<extension>" (just
 * "<itemId>.<extension>" when the date is unknown), so the name tells whether the file is older
 * than the item.
 */
open class DateFileManager {

    fun createFileName(itemId: Int, extension: FileExtension, date: Date?): String =
        (if (date != null) "${itemId}_${date.time}" else "$itemId") + "." + extension.text

    /**
     * The date in the name of the item's newest file, or null if there is none or it has no date.
     */
    fun getFileDate(files: Collection<File>, itemId: Int, extension: FileExtension): Date? =
        getFile(itemId, files, extension)?.let { fileDate(it) }

    /**
     * With no modification date any file of the item is up to date; otherwise its date must not be
     * before the item's.
     */
    fun isFileUpToDate(
        itemModificationDate: Date?,
        files: Collection<File>,
        itemId: Int,
        extension: FileExtension
    ): Boolean {
        val file = getFile(itemId, files, extension) ?: return false
        if (itemModificationDate == null) return true
        val fileDate = fileDate(file) ?: return false
        return !fileDate.before(itemModificationDate)
    }

    /**
     * The item's newest file.
     */
    fun getFile(itemId: Int, files: Collection<File>, extension: FileExtension): File? =
        itemFiles(files, itemId, extension).maxByOrNull { fileDate(it)?.time ?: Long.MIN_VALUE }

    /**
     * Every file of the item but the newest.
     */
    fun findFilesToRemove(files: List<File>, itemId: Int, extension: FileExtension): List<File> {
        val newest = getFile(itemId, files, extension)
        return itemFiles(files, itemId, extension).filter { it != newest }
    }

    private fun itemFiles(files: Collection<File>, itemId: Int, extension: FileExtension) = files.filter {
        it.extension == extension.text && it.nameWithoutExtension.substringBefore('_') == itemId.toString()
    }

    private fun fileDate(file: File): Date? =
        file.nameWithoutExtension.substringAfter('_', "").toLongOrNull()?.let { Date(it) }

    private val FileExtension.text get() = name.lowercase()
}
