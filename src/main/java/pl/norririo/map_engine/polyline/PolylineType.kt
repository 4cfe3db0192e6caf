package pl.norririo.map_engine.polyline

/**
 * How a line is drawn: solid, or dashed with dash and gap lengths in pixels.
 */
sealed class PolylineType {
    object Normal : PolylineType()

    data class Dashed(val dashLength: Float, val gapLength: Float) : PolylineType()
}
