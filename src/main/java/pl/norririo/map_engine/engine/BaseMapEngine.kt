package pl.norririo.map_engine.engine

import java.util.IdentityHashMap
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerCreateInfo
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polygon.Polygon
import pl.norririo.map_engine.polygon.PolygonOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.polyline.PolylineType

/**
 * Keeps the markers, polylines and polygons callers hold together with the native objects an
 * engine drew for them (Poly, Line and GMarker), and the listeners callers register. Subclasses
 * draw and erase the native objects, and report camera changes and clicks through the `on*`
 * functions, which call the listeners.
 */
abstract class BaseMapEngine<Icon, Poly, Line, GMarker> : MapEngine<Icon> {

    private val drawnMarkers = LinkedHashMap<Marker, GMarker>()
    private val drawnPolylines = IdentityHashMap<Polyline, Line>()
    // Polygons with equal colours and points are equal, so they are told apart by identity.
    private val drawnPolygons = IdentityHashMap<Polygon, Poly>()
    private val polylineListeners = IdentityHashMap<Polyline, (LatLng) -> Unit>()
    private val polygonListeners = IdentityHashMap<Polygon, () -> Unit>()
    private val mapMoveListeners = ArrayList<() -> Unit>()
    private val mapIdleListeners = ArrayList<() -> Unit>()
    private val clusterClickListeners = ArrayList<(Pair<Marker, Cluster<*>>) -> Unit>()
    private val clusterItemClickListeners = ArrayList<(Pair<Marker, ClusterItem>) -> Unit>()
    private var markerClickListener: ((Marker) -> Unit)? = null
    private var polygonsClickListener: ((List<Polygon>, LatLng) -> Unit)? = null
    private var polylinesClickListener: ((List<Polyline>, LatLng) -> Unit)? = null

    override val markers: List<Marker>
        get() = drawnMarkers.keys.toList()

    /** What this engine drew, for engines that find clicked lines and areas themselves. */
    protected val drawnPolylineMap: Map<Polyline, Line>
        get() = drawnPolylines
    protected val drawnPolygonMap: Map<Polygon, Poly>
        get() = drawnPolygons

    /** The native marker drawn for [marker]; null for a marker this engine does not hold. */
    protected fun nativeMarker(marker: Marker): GMarker? = drawnMarkers[marker]

    protected abstract fun createEngineMarker(markerInfo: MarkerCreateInfo<GMarker, Icon>): Marker

    protected abstract fun drawMarker(markerOptions: MarkerOptions<Icon>): MarkerCreateInfo<GMarker, Icon>

    protected abstract fun drawPolygon(polygonOptions: PolygonOptions): Poly

    protected abstract fun drawPolyline(polylineOptions: PolylineOptions): Line

    protected abstract fun eraseMarker(marker: GMarker)

    protected abstract fun erasePolygon(polygon: Poly)

    protected abstract fun erasePolyline(polyline: Line, type: PolylineType)

    override fun addMarker(markerOptions: MarkerOptions<Icon>): Marker {
        val markerInfo = drawMarker(markerOptions)
        val marker = createEngineMarker(markerInfo)
        drawnMarkers[marker] = markerInfo.marker
        return marker
    }

    /**
     * A marker this engine does not hold is ignored.
     */
    override fun removeMarker(marker: Marker) {
        drawnMarkers.remove(marker)?.let { eraseMarker(it) }
    }

    override fun removeAllMarkers() {
        drawnMarkers.values.forEach { eraseMarker(it) }
        drawnMarkers.clear()
    }

    override fun addPolyline(polylineOptions: PolylineOptions): Polyline {
        val polyline = Polyline(
            polylineOptions.points.toList(),
            polylineOptions.color,
            polylineOptions.width,
            polylineOptions.type,
            this
        )
        polyline.tag = polylineOptions.tag
        drawnPolylines[polyline] = drawPolyline(polylineOptions)
        return polyline
    }

    override fun removePolyline(polyline: Polyline) {
        polylineListeners.remove(polyline)
        drawnPolylines.remove(polyline)?.let { erasePolyline(it, polyline.type) }
    }

    override fun addOnPolylineListener(polyline: Polyline, listener: (LatLng) -> Unit) {
        polylineListeners[polyline] = listener
    }

    override fun removeOnClickListener(polyline: Polyline) {
        polylineListeners.remove(polyline)
    }

    override fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLng) -> Unit) {
        polylinesClickListener = listener
    }

    override fun addPolygon(polygonOptions: PolygonOptions): Polygon {
        val polygon = Polygon(polygonOptions.fillColor, polygonOptions.strokeColor, polygonOptions.points.toList(), this)
        polygon.tag = polygonOptions.tag
        drawnPolygons[polygon] = drawPolygon(polygonOptions)
        return polygon
    }

    override fun removePolygon(polygon: Polygon) {
        polygonListeners.remove(polygon)
        drawnPolygons.remove(polygon)?.let { erasePolygon(it) }
    }

    override fun addOnPolygonListener(polygon: Polygon, listener: () -> Unit) {
        polygonListeners[polygon] = listener
    }

    override fun removeOnClickListener(polygon: Polygon) {
        polygonListeners.remove(polygon)
    }

    override fun setOnPolygonsClickListener(listener: (List<Polygon>, LatLng) -> Unit) {
        polygonsClickListener = listener
    }

    override fun addOnMapMoveListener(onMapMoveListener: () -> Unit) {
        mapMoveListeners.add(onMapMoveListener)
    }

    override fun addOnMapIdleListener(onMapIdleListener: () -> Unit) {
        mapIdleListeners.add(onMapIdleListener)
    }

    override fun addOnClusterClickListener(listener: (Pair<Marker, Cluster<*>>) -> Unit) {
        clusterClickListeners.add(listener)
    }

    override fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit) {
        clusterItemClickListeners.add(listener)
    }

    override fun setOnMarkerClickListener(listener: (Marker) -> Unit) {
        markerClickListener = listener
    }

    /**
     * Cluster markers are ordinary markers tagged with their Cluster or ClusterItem, so nothing is
     * kept for them here; an engine that draws clusters in batches flushes them in its override.
     */
    override fun clusterFinished() = Unit

    protected fun onMapMoved() {
        mapMoveListeners.forEach { it() }
    }

    protected fun onMapIdle() {
        mapIdleListeners.forEach { it() }
    }

    /**
     * A marker tagged with a Cluster goes to the cluster listeners, one tagged with a ClusterItem
     * to the cluster item listeners, any other to the marker listener. Returns false for a native
     * marker this engine did not draw.
     */
    protected fun onMarkerClicked(nativeMarker: GMarker): Boolean {
        val marker = drawnMarkers.entries.firstOrNull { it.value == nativeMarker }?.key ?: return false
        when (val tag = marker.tag) {
            is Cluster<*> -> clusterClickListeners.forEach { it(marker to tag) }
            is ClusterItem -> clusterItemClickListeners.forEach { it(marker to tag) }
            else -> markerClickListener?.invoke(marker)
        }
        return true
    }

    /**
     * Each clicked polyline's own listener runs, then the polylines listener gets them all.
     */
    protected fun onPolylinesClicked(nativePolylines: List<Line>, position: LatLng) {
        val clicked = drawnPolylines.entries.filter { it.value in nativePolylines }.map { it.key }
        if (clicked.isEmpty()) return
        clicked.forEach { polylineListeners[it]?.invoke(position) }
        polylinesClickListener?.invoke(clicked, position)
    }

    /**
     * Each clicked polygon's own listener runs, then the polygons listener gets them all.
     */
    protected fun onPolygonsClicked(nativePolygons: List<Poly>, position: LatLng) {
        val clicked = drawnPolygons.entries.filter { it.value in nativePolygons }.map { it.key }
        if (clicked.isEmpty()) return
        clicked.forEach { polygonListeners[it]?.invoke() }
        polygonsClickListener?.invoke(clicked, position)
    }
}
