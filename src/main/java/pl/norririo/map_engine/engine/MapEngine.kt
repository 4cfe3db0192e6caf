/*
 * Declares the contract a map backend fulfils for drawing markers, polygons, polylines and tiles,
 * moving the camera, and reacting to clicks and gestures. Overlays follow one pattern. An options
 * object goes in, and a handle comes back. That same handle is later passed to the update, remove
 * or listener calls. Tile calls come in both plain and suspend forms, and the camera update takes
 * an optional completion callback.
 */
package pl.norririo.map_engine.engine

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPosition
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.listeners.MoveGestureListener
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polygon.Polygon
import pl.norririo.map_engine.polygon.PolygonOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.tile.MapTile

/**
 * The type parameter T appears only in MarkerOptions, so one engine instance accepts marker
 * options of a single type.
 */
interface MapEngine<T> {

    val markers: List<Marker>

    fun getCameraPosition(): CameraPosition

    fun getVisibleBounds(): MapBounds

    fun addMarker(markerOptions: MarkerOptions<T>): Marker

    fun updateMarker(marker: Marker, options: MarkerOptions<T>): Boolean

    fun removeMarker(marker: Marker)

    fun removeAllMarkers()

    /**
     * onFinished is nullable and defaults to null, so callers that need no completion signal can
     * omit it.
     */
    fun updateCamera(cameraPositionUpdate: CameraPositionUpdate, onFinished: (() -> Unit)? = null)

    fun addOnMapMoveListener(onMapMoveListener: () -> Unit)

    fun addOnMapIdleListener(onMapIdleListener: () -> Unit)

    fun addOnMapClickListener(weight: Int = 1, onMapClickListener: (LatLng) -> Boolean)

    fun addOnClusterClickListener(listener: (Pair<Marker, Cluster<*>>) -> Unit)

    fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit)

    fun setOnMarkerClickListener(listener: (Marker) -> Unit)

    fun addPolygon(polygonOptions: PolygonOptions): Polygon

    fun removePolygon(polygon: Polygon)

    fun addOnPolygonListener(polygon: Polygon, listener: () -> Unit)

    fun setOnPolygonsClickListener(listener: (List<Polygon>, LatLng) -> Unit)

    fun addPolyline(polylineOptions: PolylineOptions): Polyline

    fun removePolyline(polyline: Polyline)

    fun addOnPolylineListener(polyline: Polyline, listener: (LatLng) -> Unit)

    fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLng) -> Unit)

    fun addTile(mapTile: MapTile, atIndex: Int = -1)

    suspend fun addTileSuspend(mapTile: MapTile, atIndex: Int = -1)

    fun addOnMoveGestureListener(onMoveGestureListener: MoveGestureListener)

    fun addOnRotateGestureListener(onRotateGestureListener: RotateGestureListener)

    fun setScrollGesturesEnabled(enabled: Boolean)

    fun setZoomGesturesEnabled(enabled: Boolean)

    fun setTiltGesturesEnabled(enabled: Boolean)

    fun setRotateGesturesEnabled(enabled: Boolean)

    fun showUserLocationMarker(markerColor: Int? = null, circleColor: Int? = null, markerIcon: Int? = null)

    fun removeTile(mapTile: MapTile)

    suspend fun removeTileSuspend(mapTile: MapTile)

    /**
     * additional defaults to 1.0 and animate to true, so zoomTo(point) alone requests an animated
     * change.
     */
    fun zoomTo(point: LatLng, additional: Double = 1.0, animate: Boolean = true)

    /**
     * Overloaded by shape type, so the compile-time type of the argument picks the polygon or the
     * polyline variant.
     */
    fun removeOnClickListener(polygon: Polygon)

    fun removeOnClickListener(polyline: Polyline)

    fun clusterFinished()
}
