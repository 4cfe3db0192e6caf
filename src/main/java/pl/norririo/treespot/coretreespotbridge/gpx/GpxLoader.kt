/*
 * Parses GPX XML into RouteSegment objects holding RoutePoint points, walking the document in the
 * same order as BaseGpxParser but building the route types directly. Each trkseg becomes a
 * RouteSegment whose id is the trip id. Its trkpt children become points numbered from zero, each
 * with segmentId also set to the trip id, and an extensions child sets the segment colour.
 * Document parse errors propagate to the caller, which is why GpxConverter wraps the call; errors
 * inside the walk only cut it short.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.graphics.Color
import java.io.File
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class GpxLoader {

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


    fun parseSegments(
        file: File,
        tripId: Int
    ): List<RouteSegment> {
        // Passing the File directly lets the parser open and close it.
        val routeDoc: Document = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder()
            .parse(file)
        return parseSegments(routeDoc, tripId)
    }

    fun parseSegments(
        inputStream: InputStream,
        tripId: Int
    ): List<RouteSegment> {
        val routeDoc: Document = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder()
            .parse(inputStream)
        return parseSegments(routeDoc, tripId)
    }

    private fun parseSegments(
        routeDoc: Document,
        tripId: Int
    ): List<RouteSegment> {
        val outputList = mutableListOf<RouteSegment>()
        // An exception in any segment ends the loop. Earlier segments stay in the result, but the
        // current one is lost because it is added only after its points are set.
        try {
            val tripSegments = routeDoc.documentElement.getElementsByTagName(GPX_TRACK_SEGMENT)
            for (i in 0 until tripSegments.length) {
                val currentSegment = RouteSegment(id = tripId)
                val tripSegmentChildren: NodeList = tripSegments
                    .item(i)
                    .childNodes
                val parsedPoints = mutableListOf<RoutePoint>()
                var segmentPointId = 0
                for (index in 0 until tripSegmentChildren.length) {
                    val tripSegmentChild = tripSegmentChildren
                        .item(index)
                        .nodeName
                    // Colour is assigned only when extensions is present; otherwise the segment
                    // keeps RouteSegment's initial colour.
                    if (tripSegmentChild == GPX_TRACK_EXTENSIONS) {
                        // Takes the first element nested inside extensions and reads its r, g and
                        // b attributes; a missing element or attribute throws and ends parsing.
                        val extensions = (tripSegmentChildren.item(index) as Element).getElementsByTagName("*").item(0).attributes
                        // Masking drops the alpha that Color.rgb adds, and parseColor restores it.
                        // For example, r=0, g=128, b=255 becomes #0080FF and then 0xFF0080FF.
                        val colorValue = String.format(
                            "#%06X", 0xFFFFFF and Color.rgb(
                                extensions.getNamedItem(GPX_R).nodeValue.toInt(),
                                extensions.getNamedItem(GPX_G).nodeValue.toInt(),
                                extensions.getNamedItem(GPX_B).nodeValue.toInt()
                            )
                        )
                        currentSegment.color = Color.parseColor(colorValue)
                    } else if (tripSegmentChild == GPX_TRACK_SEGMENT_POINT) {
                        // Ids count only trkpt nodes, so whitespace and other children between
                        // points leave no gaps.
                        val parsedPoint = RoutePoint(id = segmentPointId)
                        parsedPoint.segmentId = tripId
                        parsedPoint.latitude = tripSegmentChildren
                            .item(index)
                            .attributes
                            .getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT)
                            .nodeValue
                            .toDouble()
                        parsedPoint.longitude = tripSegmentChildren
                            .item(index)
                            .attributes
                            .getNamedItem(GPX_TRACK_SEGMENT_POINT_LON)
                            .nodeValue
                            .toDouble()
                        val parsedPointChildren: NodeList = tripSegmentChildren.item(index).childNodes
                        for (k in 0 until parsedPointChildren.length) {
                            val parsedPointChild = parsedPointChildren
                                .item(k)
                                .nodeName
                            // The first ele child wins; a point without one keeps RoutePoint's
                            // default elevation.
                            if (parsedPointChild == GPX_TRACK_SEGMENT_POINT_ELE) {
                                parsedPoint.elevation = parsedPointChildren
                                    .item(k)
                                    .textContent
                                    .toDouble()
                                break
                            }
                        }
                        parsedPoints.add(parsedPoint)
                        segmentPointId++
                    }
                }
                // Points are attached once the whole segment has been read.
                currentSegment.setPoints(parsedPoints)
                outputList.add(currentSegment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputList
    }


}
