/*
 * Ties the dated-file helpers of DateFileManager to the GPX extension and the app's gpx assets
 * directory. This gives the downloader and the converter one place to list, name, date-check and
 * find trip GPX files.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.io.File
import java.util.Date
import pl.norririo.framework.core.assets.Assets
import pl.norririo.framework.core.init.Core
import pl.norririo.treespot.coretreespotbridge.file.DateFileManager
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

internal class GpxFileManager : DateFileManager() {

    /**
     * Recomputed from Core.appContext on each access; the directory is not created here.
     */
    val gpxDirectory: File
        get() {
            val dirPath = Assets.getDirPath(Core.appContext, "gpx")
            return File(dirPath)
        }

    /**
     * listFiles returns null for a missing or unreadable directory, and that becomes an empty
     * list.
     */
    fun getGpxFiles(gpxDirectory: File) =
        gpxDirectory
            .listFiles()
            ?.toList()
            .orEmpty()

    fun createFileName(
        itemId: Int,
        date: Date?
    ) = createFileName(itemId, FileExtension.GPX, date)

    fun getGpxFileDate(files: Collection<File>, itemId: Int) =
        getFileDate(files, itemId, FileExtension.GPX)

    fun isGpxUpToDate(
        tripModificationDate: Date?,
        files: Collection<File>,
        itemId: Int
    ) = isFileUpToDate(
        itemModificationDate = tripModificationDate,
        files = files,
        itemId = itemId,
        extension = FileExtension.GPX
    )

    fun getGpxFile(tripId: Int, files: Collection<File>) =
        getFile(tripId, files, FileExtension.GPX)

    fun findFilesToRemove(files: List<File>, itemId: Int) =
        findFilesToRemove(files, itemId, FileExtension.GPX)

}
