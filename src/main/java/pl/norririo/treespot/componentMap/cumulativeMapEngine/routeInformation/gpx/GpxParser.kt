/*
 * Reads GPX XML from a file or stream and turns each trkseg element into a GpxSegment tagged with
 * the caller's trip id. The stream overload builds a DOM document, and the private overload then
 * walks every trkseg. parseNodes scans each segment's direct children: trkpt children become
 * GpxPoint objects through parseSegmentPoint and parseElevation, and extensions children are
 * decoded to a colour by extractColor. Apart from its tag-name constants, the parser keeps no
 * state between calls.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.gpx

import android.graphics.Color
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

class GpxParser {
    //Consts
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

    fun parseSegments(file: File, tripId: Int): List<GpxSegment> {
        val inputStream = FileInputStream(file)
        // use closes the file stream whether parsing finishes or throws; XML errors from the
        // stream overload still reach the caller.
        return inputStream.use { parseSegments(it, tripId) }
    }

    fun parseSegments(inputStream: InputStream, tripId: Int): List<GpxSegment> {
        val documentBuilderFactory = DocumentBuilderFactory.newInstance()
        // Keep external entities out of the parsed document; ignored where the parser lacks these features
        runCatching {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        }
        runCatching {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        }
        val documentBuilder = documentBuilderFactory.newDocumentBuilder()
        // parse throws on malformed or unreadable input, and that exception is not caught here,
        // unlike errors raised during the segment walk below.
        val routeDoc = documentBuilder.parse(inputStream) ?: return emptyList()
        return parseSegments(routeDoc, tripId)
    }

    private fun parseSegments(routeDoc: Document, tripId: Int): List<GpxSegment> {
        val segmentList = ArrayList<GpxSegment>()
        // Any exception during the walk stops the loop, and only the segments finished before it
        // are returned. Causes include a trkpt without lat or lon, a non-numeric value, or an
        // extensions block with no child element.
        try {
            val rootElement = routeDoc.documentElement
            // Matches by tag name over all descendants in document order, so the segments of every
            // track end up in one flat list.
            val trackSegments = rootElement.getElementsByTagName(GPX_TRACK_SEGMENT)
            for (segmentIndex in 0 until trackSegments.length) {
                trackSegments.item(segmentIndex).also { segment ->
                    val segmentChildNodes = segment.childNodes
                    // Destructuring keeps only the point list from the returned pair.
                    val (segmentPoints) = parseNodes(segmentChildNodes)
                    // A trkseg with no trkpt children still adds a segment with an empty point
                    // list.
                    segmentList.add(createSegment(tripId = tripId, segmentPoints = segmentPoints))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return segmentList
    }

    /**
     * Only direct children are inspected, and whitespace text nodes report the name #text and fall
     * to the else branch. The colour starts at 0 and each later extensions child replaces it, so
     * the last one wins.
     */
    private fun parseNodes(childNodes: NodeList): Pair<ArrayList<GpxPoint>, Int> {
        var currentColor = 0
        val points = ArrayList<GpxPoint>()

        for (nodeIndex in 0 until childNodes.length) {
            childNodes.item(nodeIndex).nodeName.let { nodeName ->
                when (nodeName) {
                    GPX_TRACK_EXTENSIONS -> {
                        currentColor = extractColor(childNodes, nodeIndex)
                    }

                    GPX_TRACK_SEGMENT_POINT -> {
                        points.add(parseSegmentPoint(childNodes, nodeIndex))
                    }
                    else -> Unit
                }
            }
        }
        return Pair(points, currentColor)
    }

    private fun parseSegmentPoint(
        nodes: NodeList,
        itemIndex: Int
    ): GpxPoint {
        // If the attribute is missing, getNamedItem yields null and the nodeValue access throws.
        // Text that is not a number throws NumberFormatException. Both are caught in the segment
        // walk.
        val latitude =
            nodes.item(itemIndex).attributes
                .getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT).nodeValue.toDouble()
        val longitude =
            nodes.item(itemIndex).attributes
                .getNamedItem(GPX_TRACK_SEGMENT_POINT_LON).nodeValue.toDouble()
        val childNodes = nodes.item(itemIndex).childNodes
        return createPoint(
            latitude = latitude,
            longitude = longitude,
            elevation = parseElevation(childNodes)
        )
    }

    /**
     * Returns the first ele child's text as a number. A point without ele gets 0.0, and a
     * non-numeric ele throws.
     */
    private fun parseElevation(childNodes: NodeList): Double {
        for (nodeIndex in 0 until childNodes.length) {
            childNodes.item(nodeIndex).nodeName.let { nodeName ->
                when (nodeName) {
                    GPX_TRACK_SEGMENT_POINT_ELE -> {
                        return childNodes.item(nodeIndex).textContent.toDouble()
                    }
                    else -> Unit
                }
            }
        }
        return 0.0
    }

    /**
     * Reads r, g and b attributes from the first element child of extensions. Example: r=255, g=128, b=0
     * gives "#FF8000", parsed back as opaque 0xFFFF8000.
     */
    private fun extractColor(childNodes: NodeList, currentIndex: Int): Int {
        // Takes the first descendant element of extensions in document order, whatever its name.
        // If there is none, item(0) is null and the attribute lookup throws.
        val attrs = (childNodes.item(currentIndex) as Element).getElementsByTagName("*").item(0).attributes
        // Masking drops the alpha byte that Color.rgb sets, leaving only the six hex digits
        // formatted below.
        val rgb = Color.rgb(
            attrs.getNamedItem(GPX_R).nodeValue.toInt(),
            attrs.getNamedItem(GPX_G).nodeValue.toInt(),
            attrs.getNamedItem(GPX_B).nodeValue.toInt()
        ) and 0x00FFFFFF
        val colourString = String.format("#%06X", rgb)
        return Color.parseColor(colourString)
    }

    /**
     * Called once per trkpt during parsing; zoom keeps its default of 0.
     */
    fun createPoint(
        latitude: Double,
        longitude: Double,
        elevation: Double
    ): GpxPoint {
        return GpxPoint(latitude, longitude, elevation)
    }

    fun createSegment(tripId: Int, segmentPoints: List<GpxPoint>): GpxSegment {
        return GpxSegment(tripId, segmentPoints)
    }
}
