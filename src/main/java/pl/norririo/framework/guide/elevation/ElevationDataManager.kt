/*
 * Keeps track of the elevation tile files listed by an ElevationModel and checks, downloads and
 * deletes them on disk. isSaved and download work under the dirPath given at construction, while
 * remove and removeAll take their directory as an argument on each call. The companion gives the
 * cache "hgt/" folder and tells whether it holds anything. containLocation asks HeightCalculator
 * for the tile name and adds "hgt/" in front, so it only matches model entries written in that
 * form.
 */
package pl.norririo.framework.guide.elevation

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import java.io.File
import library.admistad.pl.map_library.downloader.FileDownloader
import pl.norririo.framework.core_database.updater.models.ElevationModel
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class ElevationDataManager(
    val elevationModel: ElevationModel,
    private val dirPath: String
) {

    companion object {
        fun getElevationPath(context: Context): String =
            "${context.cacheDir}/hgt/"

        /**
         * True when the folder is missing or has no entries; listFiles returns null when the path
         * exists but is not a directory, and the !! then throws.
         */
        fun isElevationFolderEmpty(context: Context): Boolean {
            val file = File(getElevationPath(context))
            return if (file.exists()) {
                if (file.listFiles()!!.isNotEmpty()) false else true
            } else
                true
        }
    }

    fun getSize(): Int = elevationModel.size

    fun getFiles(): List<String> = elevationModel.files

    /**
     * Integer division, so 2,500,000 bytes gives "2 MB" and anything under 1,000,000 gives "0 MB".
     */
    fun getSizeString(): String = "${elevationModel.size / 1000000} MB"

    val anySaved: Boolean
        get() = elevationModel.files.any { isSaved(it) }

    /**
     * For an empty file list anySaved is false and allSaved is true.
     */
    val allSaved: Boolean
        get() = elevationModel.files.all { isSaved(it) }

    fun isSaved(fileName: String): Boolean {
        val file = File(dirPath, fileName)
        return file.exists()
    }

    fun download(fileName: String): Boolean {
        // The base URL and file name are joined with no separator added.
        val url = TreespotDatabaseManager.baseUrl + fileName
        val file = File(dirPath, fileName)
        return FileDownloader.download(url, file)
    }

    fun remove(fileName: String, cacheDirPath: String) {
        val file = File(cacheDirPath, fileName)
        if (file.exists())
            file.delete()
    }

    fun removeAll(cacheDirPath: String) {
        elevationModel.files.forEach {
            remove(it, cacheDirPath)
        }
    }

    /**
     * For example, (50.06, 19.94) gives "hgt/N50E019.hgt".
     */
    fun containLocation(location: LatLng): Boolean {
        val fileName = "hgt/${HeightCalculator.getHgtFileName(location)}"
        return elevationModel.files.contains(fileName)
    }
}
