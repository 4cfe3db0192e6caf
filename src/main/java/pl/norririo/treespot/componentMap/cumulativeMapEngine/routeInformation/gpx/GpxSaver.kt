/*
 * Turns LatLngAlt lists into GPX text with PointsToGpxConverter and writes it to the public
 * Downloads directory as the given name plus .gpx. Both public functions share saveGpx. The
 * timestamped one returns null instead of throwing when writing fails.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.UUID
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.gpx.PointsToGpxConverter

object GpxSaver {

    fun createGpxFromPointsAndSave(
        points: List<LatLngAlt>,
        name: String = UUID.randomUUID().toString(),
    ): File {
        return saveGpx(
            name,
            PointsToGpxConverter.create(
                points = points,
                name = name
            )
        )
    }

    fun createGpxFromTimestampPointsAndSave(
        points: List<LatLngAlt>,
        name: String = UUID.randomUUID().toString()
    ): File? {
        // Conversion runs outside runCatching, so its exceptions still reach the caller.
        val gpxFileXml = PointsToGpxConverter.createWithTimestamps(
            points = points,
            name = name
        )
        return kotlin.runCatching {
            saveGpx(
                name = name,
                gpxFileXml
            )
        }.getOrNull()
    }

    private fun saveGpx(name: String, gpx: String): File {
        val nGpxFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        )
        // The result of mkdirs is ignored; if the directory cannot be made, opening the stream
        // below throws.
        nGpxFile.mkdirs()
        val gpxFileAbsolutePath = "${nGpxFile.absolutePath}/${name}.gpx"
        val gpxFile = File(gpxFileAbsolutePath)
        FileOutputStream(gpxFile).use { fileOutputStream ->
            val outputStreamWriter = OutputStreamWriter(fileOutputStream)
            outputStreamWriter.write(gpx)
            outputStreamWriter.close()
        }
        return gpxFile
    }


}
