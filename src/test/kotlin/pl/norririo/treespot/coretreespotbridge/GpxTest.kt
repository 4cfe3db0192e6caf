/*
 * Checks the GPX path end to end. PointsToGpxConverter writes points as GPX text and GpxLoader
 * parses that text back into segments. GpxConverter picks a trip's track from the app's GPX
 * directory, and DateFileManager names, dates and chooses those files. The round-trip test feeds
 * the writer's output straight into the loader, so a format change on either side fails there. The
 * directory test writes real files under the Robolectric application; the file-manager test works
 * on names only.
 */
package pl.norririo.treespot.coretreespotbridge

import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.assets.Assets
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.file.DateFileManager
import pl.norririo.treespot.coretreespotbridge.file.FileExtension
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.gpx.GpxLoader
import pl.norririo.treespot.coretreespotbridge.gpx.PointsToGpxConverter

@RunWith(RobolectricTestRunner::class)
class GpxTest {

    /**
     * The second point has no altitude, which the round trip checks. The directory test writes
     * only the first point to its older file, so the two files differ in point count.
     */
    private val points = listOf(
        LatLngAlt.create(50.28, 18.97, 270.5),
        LatLngAlt.create(50.29, 18.98),
    )

    @Test
    fun gpxWrittenFromPointsIsReadBackByTheLoader() {
        // The name holds an ampersand and angle brackets, so the escaping of the name element can
        // be asserted below. createWithTimestamps adds a time element for each point.
        val gpx = PointsToGpxConverter.createWithTimestamps(points, "Park & <lake>")

        // The segment id comes from the second argument, not from the GPX text, so the parsed
        // segment carries the 7 passed here.
        val segments = GpxLoader().parseSegments(gpx.byteInputStream(), 7)

        assertEquals(1, segments.size)
        assertEquals(7, segments[0].id)
        val read = segments[0].points.map { Triple(it.latitude, it.longitude, it.altitude) }
        // A point of unknown altitude is written without ele and read as 0.
        assertEquals(listOf(Triple(50.28, 18.97, 270.5), Triple(50.29, 18.98, 0.0)), read)
        // The regex checks the time format, UTC to the second with a trailing Z, not the time
        // value. There is one match per point.
        assertEquals(2, Regex("<time>\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ</time>").findAll(gpx).count())
        assertTrue(gpx.contains("<name>Park &amp; &lt;lake&gt;</name>"))
        assertFalse(PointsToGpxConverter.create(points, "x").contains("<time>"))
    }

    @Test
    fun tripTrackIsLoadedFromItsNewestDatedFile() {
        val context = RuntimeEnvironment.getApplication()
        // Files go into the directory GpxConverter reads from, which is created first if it is
        // absent.
        val dir = File(Assets.getDirPath(context, GpxConverter.gpxDirectory)).apply { mkdirs() }
        val manager = DateFileManager()
        // Both files belong to id 7 and differ only in their dates, 1000 ms and 2000 ms. The older
        // file holds one point and the newer one holds two.
        File(dir, manager.createFileName(7, FileExtension.GPX, Date(1000)))
            .writeText(PointsToGpxConverter.create(points.take(1), "old"))
        File(dir, manager.createFileName(7, FileExtension.GPX, Date(2000)))
            .writeText(PointsToGpxConverter.create(points, "new"))

        // Two points show that the newer file was read. single() also requires exactly one
        // segment. Id 8 has no file and gives an empty list rather than an error.
        assertEquals(2, GpxConverter.loadSegmentsFromGpx(context, 7).single().points.size)
        assertTrue(GpxConverter.loadSegmentsFromGpx(context, 8).isEmpty())
    }

    @Test
    fun dateFileManagerTellsUpToDateFilesAndOldOnes() {
        val manager = DateFileManager()
        // Names are id_millis.ext. The list mixes in a wrong extension (3_5000.jpg), an id that
        // only starts with 3 (30_9000), and a name with no date part (4.gpx).
        val files = listOf("3_1000.gpx", "3_3000.gpx", "3_5000.jpg", "30_9000.gpx", "4.gpx").map { File(it) }

        // 3_3000 beats 3_1000 as the newer file. 3_5000.jpg is left out for its extension and
        // 30_9000 for its id, even though both carry larger dates.
        assertEquals("3_3000.gpx", manager.getFile(3, files, FileExtension.GPX)?.name)
        assertEquals(Date(3000), manager.getFileDate(files, 3, FileExtension.GPX))
        // A file date equal to the modification date counts as current; a modification 1 ms later
        // does not.
        assertTrue(manager.isFileUpToDate(Date(3000), files, 3, FileExtension.GPX))
        assertFalse(manager.isFileUpToDate(Date(3001), files, 3, FileExtension.GPX))
        // No file at all, or a file without a date against a known modification date.
        assertFalse(manager.isFileUpToDate(null, files, 5, FileExtension.GPX))
        // A dateless file with no known modification date counts as current.
        assertTrue(manager.isFileUpToDate(null, files, 4, FileExtension.GPX))
        assertFalse(manager.isFileUpToDate(Date(1), files, 4, FileExtension.GPX))
        assertNull(manager.getFileDate(files, 4, FileExtension.GPX))
        // Only the older GPX files of id 3 are listed for removal, never the newest one.
        assertEquals(listOf("3_1000.gpx"), manager.findFilesToRemove(files, 3, FileExtension.GPX).map { it.name })
    }
}
