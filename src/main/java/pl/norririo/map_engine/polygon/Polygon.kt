/*
 * Holds an immutable polygon's colours and vertices, and forwards its remove and click-listener
 * calls to the engine it was built with, passing itself as the key. Equality and hashing use only
 * the style and the points.
 */
package pl.norririo.map_engine.polygon

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.BaseMapEngine

class Polygon internal constructor(
    val fillColor: Int,
    val strokeColor: Int,
    val points: List<LatLng>,
    internal val baseMapEngine: BaseMapEngine<*, *, *, *>
) {
    var tag: Any? = null

    fun remove() {
        baseMapEngine.removePolygon(this)
    }

    fun addOnClickListener(listener: () -> Unit) {
        baseMapEngine.addOnPolygonListener(this, listener)
    }

    fun removeOnClickListener() {
        baseMapEngine.removeOnClickListener(this)
    }

    /**
     * Computed once, on first access, from the vertices; the !! turns a null factory result into a
     * NullPointerException at that moment.
     */
    val bounds by lazy {
        MapBounds.Factory.from(points.map { LatLngAlt.create(it.latitude, it.longitude) })!!
    }

    /**
     * tag and the owning engine are ignored, so two separately added polygons with equal colours
     * and points compare equal and share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polygon) return false

        if (fillColor != other.fillColor) return false
        if (strokeColor != other.strokeColor) return false
        if (points != other.points) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fillColor
        result = 31 * result + strokeColor
        result = 31 * result + points.hashCode()
        return result
    }

    override fun toString(): String {
        return "Polygon(fillColor=$fillColor, strokeColor=$strokeColor, points=$points)"
    }


}
