/*
 * Turns GPX XML into segments whose concrete segment and point types come from subclasses via
 * createSegment and createPoint. Each trkseg element becomes one segment, and its trkpt children
 * become points numbered from zero. An extensions child supplies the segment colour, which is 0
 * when there is none. Stream parse errors reach the caller, while errors during the segment walk
 * stop it and return the segments finished so far.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.graphics.Color
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

abstract class BaseGpxParser<S : MapSegment, P : MapPoint> {

    private val GPX_TRACK_SEGMENT = "trkseg"
    private val GPX_TRACK_SEGMENT_POINT = "trkpt"
    private val GPX_TRACK_SEGMENT_POINT_LAT = "lat"
    private val GPX_TRACK_SEGMENT_POINT_LON = "lon"
    private val GPX_TRACK_SEGMENT_POINT_ELE = "ele"
    private val GPX_TRACK_SEGMENT_TYPE = "type"
    private val GPX_TRACK_EXTENSIONS = "extensions"
    private val GPX_R = "r"
    private val GPX_G = "g"
    private val GPX_B = "b"

    /**
     * Closes the file stream once parsing ends, even when parsing throws.
     */
    fun parseSegments(
        file: File,
        tripId: Int
    ) = FileInputStream(file).use { parseSegments(it, tripId) }

    fun parseSegments(
        inputStream: InputStream,
        tripId: Int
    ): List<S> {
        // XML that cannot be parsed throws from here, outside the try below, so callers see the
        // exception.
        val routeDoc: Document? = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder()
            .parse(inputStream)
        return routeDoc?.let { parseSegments(it, tripId) } ?: emptyList()
    }

    private fun parseSegments(
        routeDoc: Document,
        tripId: Int
    ): List<S> {
        val outputList = mutableListOf<S>()
        // Any exception, such as a missing lat attribute or a non-numeric value, ends the loop.
        // Segments already added are kept, and the one being built is dropped.
        try {
            // Searches the whole document in order, so trkseg elements under every trk are
            // collected and all get the same tripId. The default factory is not namespace-aware,
            // so only the exact name trkseg matches.
            val tripSegments = routeDoc.documentElement.getElementsByTagName(GPX_TRACK_SEGMENT)
            for (i in 0 until tripSegments.length) {
                val tripSegmentChildren: NodeList = tripSegments
                    .item(i)
                    .childNodes
                val parsedNodes = parseNodes(tripSegmentChildren)
                outputList.add(createSegment(tripId, parsedNodes.first, parsedNodes.second))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputList
    }

    private fun parseNodes(tripSegmentChildren: NodeList): Pair<MutableList<P>, Int> {
        // Stays 0 when the segment has no extensions child; with several, the last one wins.
        var colorValue = 0
        val parsedPoints = mutableListOf<P>()
        // Counts only trkpt nodes, so whitespace text and other children leave no gaps: the third
        // trkpt gets id 2.
        var segmentPointId = 0
        for (index in 0 until tripSegmentChildren.length) {
            val tripSegmentChild = tripSegmentChildren
                .item(index)
                .nodeName
            if (tripSegmentChild == GPX_TRACK_EXTENSIONS) {
                colorValue = extractColor(tripSegmentChildren, index)
            } else if (tripSegmentChild == GPX_TRACK_SEGMENT_POINT) {
                parsedPoints.add(parseSegmentPoint(segmentPointId, tripSegmentChildren, index))
                segmentPointId++
            }
        }
        return parsedPoints to colorValue
    }

    private fun parseSegmentPoint(
        segmentPointId: Int,
        tripSegmentChildren: NodeList,
        index: Int
    ): P {
        val segmentPointLat = tripSegmentChildren
            .item(index)
            .attributes
            .getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT)
            .nodeValue
            .toDouble()
        val segmentPointLng = tripSegmentChildren
            .item(index)
            .attributes
            .getNamedItem(GPX_TRACK_SEGMENT_POINT_LON)
            .nodeValue
            .toDouble()
        val segmentPointEle = parseElevation(tripSegmentChildren.item(index).childNodes)
        return createPoint(segmentPointId, segmentPointLat, segmentPointLng, segmentPointEle)
    }

    private fun parseElevation(parsedPointChildren: NodeList): Double {
        // Elevation defaults to 0.0 when no ele child exists; the first ele found is used.
        var segmentPointEle = 0.0
        for (k in 0 until parsedPointChildren.length) {
            val parsedPointChild = parsedPointChildren
                .item(k)
                .nodeName
            if (parsedPointChild == GPX_TRACK_SEGMENT_POINT_ELE) {
                segmentPointEle = parsedPointChildren
                    .item(k)
                    .textContent
                    .toDouble()
                break
            }
        }
        return segmentPointEle
    }

    private fun extractColor(tripSegmentChildren: NodeList, index: Int): Int {
        // Reads the first element nested anywhere inside extensions; if there is none, item(0) is
        // null and the resulting exception ends parsing.
        val extensions = (tripSegmentChildren.item(index) as Element).getElementsByTagName("*").item(0).attributes
        // Color.rgb adds full alpha, the mask strips it, and parseColor adds it back. For example,
        // r=255, g=128, b=0 gives 0xFFFF8000, which is formatted as #FF8000 and parsed back to
        // 0xFFFF8000.
        val colorValue = String.format(
            "#%06X", 0xFFFFFF and Color.rgb(
                extensions.getNamedItem(GPX_R).nodeValue.toInt(),
                extensions.getNamedItem(GPX_G).nodeValue.toInt(),
                extensions.getNamedItem(GPX_B).nodeValue.toInt()
            )
        )
        return Color.parseColor(colorValue)
    }

    abstract fun createSegment(tripId: Int, segmentPoints: List<P>, color: Int): S

    /**
     * pointsIndex is the zero-based trkpt position within its segment.
     */
    abstract fun createPoint(pointsIndex: Int, latitude: Double, longitude: Double, elevation: Double): P

}
