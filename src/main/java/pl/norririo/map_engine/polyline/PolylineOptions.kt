package pl.norririo.map_engine.polyline

import pl.norririo.library.latLngAlt.LatLng

/**
 * A line to draw, filled in by its setters: black and 10 px wide unless set. The offset shifts the
 * line sideways by that many pixels.
 */
class PolylineOptions(
    val type: PolylineType = PolylineType.Normal,
    val offset: Float = 0f
) {
    private val linePoints = ArrayList<LatLng>()
    private var lineColor: Int = 0xFF000000.toInt()
    private var lineWidth: Float = 10f
    private var lineTag: Any? = null

    val points: List<LatLng>
        get() = linePoints
    val color: Int
        get() = lineColor
    val width: Float
        get() = lineWidth
    val tag: Any?
        get() = lineTag

    fun addPoints(points: List<LatLng>) {
        linePoints.addAll(points)
    }

    fun setColor(color: Int) {
        lineColor = color
    }

    fun setWidth(width: Float) {
        lineWidth = width
    }

    fun setTag(tag: Any?) {
        lineTag = tag
    }
}
