package pl.norririo.map_engine.polyline

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.engine.BaseMapEngine

/**
 * A line drawn by an engine. Each is its own line: two with the same points are not equal.
 */
class Polyline internal constructor(
    val points: List<LatLng>,
    val color: Int,
    val width: Float,
    val type: PolylineType,
    internal val baseMapEngine: BaseMapEngine<*, *, *, *>
) {
    var tag: Any? = null

    fun remove() {
        baseMapEngine.removePolyline(this)
    }
}
