/*
 * Loads stored route segments for a trip from the app's gpx assets directory, the same directory
 * the downloader fills. It also builds GPX text from points and can save that text under the
 * public Downloads folder.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.UUID
import pl.norririo.framework.core.assets.Assets
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

object GpxConverter {
    const val gpxDirectory = "gpx"

    private val manager = GpxFileManager()

    fun loadSegmentsFromGpx(
        context: Context,
        tripId: Int
    ): List<RouteSegment> = getGpxPath(context, tripId)
        ?.takeIf { it.exists() }
        ?.let {
            try {
                // Parse errors thrown by GpxLoader are caught here and turned into an empty list,
                // as is a missing file.
                GpxLoader().parseSegments(it, tripId)
            } catch (e: Throwable) {
                e.printStackTrace()
                emptyList()
            }
        }
        ?: emptyList()

    internal fun getGpxPath(context: Context, tripId: Int): File? {
        // mkdirs makes sure the directory exists before listing and does nothing when it is
        // already there.
        val gpxDir = File(Assets.getDirPath(context, gpxDirectory)).apply {
            mkdirs()
        }
        val gpxFiles = manager.getGpxFiles(gpxDir)
        return manager.getGpxFile(tripId, gpxFiles)
    }

    fun createGpxFromPoints(
        points: List<LatLngAlt>,
        name: String = UUID.randomUUID().toString()
    ) : String = PointsToGpxConverter.create(points, name)

    fun createGpxFromPointsAndSave(
        points: List<LatLngAlt>,
        name: String = UUID.randomUUID().toString()
    ) : File {
        val gpxData = createGpxFromPoints(points, name)
        val gpxDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/${gpxDirectory}").apply {
            mkdirs()
        }
        // An existing file with the same name is overwritten; the default random UUID name avoids
        // clashes between calls.
        val file = File(gpxDir.absolutePath + "/$name.gpx")
        val fos = FileOutputStream(file)
        OutputStreamWriter(fos).use { it.write(gpxData) }
        return file
    }


}
