/*
 * Tests BaseMapEngine's bookkeeping through ListEngine, a subclass whose "native" markers,
 * polygons and polylines are strings. Drawing appends each string to drawn and erasing removes it.
 * The tests can therefore check which natives are still alive after markers, polylines and
 * polygons are removed. The second test also drives the protected click callbacks. It checks that
 * a polygon click reaches only the matching polygon's listeners, and that a marker click goes to
 * the cluster, cluster-item or plain-marker listener according to the marker's tag.
 */
package pl.norririo.map_engine.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPosition
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.listeners.MoveGestureListener
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerCreateInfo
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polygon.PolygonOptions
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.polyline.PolylineType
import pl.norririo.map_engine.tile.MapTile

class BaseMapEngineTest {
    /** Draws into lists: a native marker, polyline or polygon is the string naming it. */
    private class ListEngine : BaseMapEngine<String, String, String, String>() {
        /**
         * The natives currently drawn. Erasing removes by string equality, so two natives with
         * equal names would be indistinguishable here.
         */
        val drawn = mutableListOf<String>()
        /**
         * One counter shared by marker ids and polygon names, so its values rise across both
         * kinds.
         */
        private var count = 0L
        /**
         * Each engine marker gets the next counter value as its id.
         */
        override fun createEngineMarker(markerInfo: MarkerCreateInfo<String, String>) =
            Marker(markerInfo.options.position, markerInfo.height, markerInfo.width, markerInfo.anchorType, markerInfo.tag, ++count)
        /**
         * The native marker is named "marker " plus the icon, with a size of 1 by 1. Clicks are
         * later matched against this name.
         */
        override fun drawMarker(markerOptions: MarkerOptions<String>) =
            MarkerCreateInfo("marker ${markerOptions.icon}", 1, 1, markerOptions.anchorType, markerOptions.tag, markerOptions).also { drawn += it.marker }
        /**
         * Named from the counter, so two polygons built from equal options still get distinct
         * natives: "polygon 1", then "polygon 2".
         */
        override fun drawPolygon(polygonOptions: PolygonOptions) = "polygon ${++count}".also { drawn += it }
        /**
         * A polyline's native is named by its tag, so its name is "line route 7" in the first
         * test.
         */
        override fun drawPolyline(polylineOptions: PolylineOptions) = "line ${polylineOptions.tag}".also { drawn += it }
        override fun eraseMarker(marker: String) { drawn -= marker }
        override fun erasePolygon(polygon: String) { drawn -= polygon }
        override fun erasePolyline(polyline: String, type: PolylineType) { drawn -= polyline }
        /**
         * Expose the protected click callbacks so tests can simulate native clicks by name.
         */
        fun click(marker: String) = onMarkerClicked(marker)
        fun clickPolygons(polygons: List<String>) = onPolygonsClicked(polygons, LatLng.create(0.0, 0.0))

        /**
         * Moving markers in place is not supported here, and every call returns false.
         */
        override fun updateMarker(marker: Marker, options: MarkerOptions<String>) = false
        override fun updateCamera(cameraPositionUpdate: CameraPositionUpdate, onFinished: (() -> Unit)?) = Unit
        override fun getCameraPosition() = CameraPosition(0.0, 0.0, 0.0, 0.0)
        /**
         * A fixed unit box is returned, so the tests do not depend on bounds.
         */
        override fun getVisibleBounds(): MapBounds = MapBounds.from(0.0, 1.0, 0.0, 1.0)!!
        override fun addOnMapClickListener(weight: Int, onMapClickListener: (LatLng) -> Boolean) = Unit
        override fun addTile(mapTile: MapTile, atIndex: Int) = Unit
        override suspend fun addTileSuspend(mapTile: MapTile, atIndex: Int) = Unit
        override fun addOnMoveGestureListener(onMoveGestureListener: MoveGestureListener) = Unit
        override fun addOnRotateGestureListener(onRotateGestureListener: RotateGestureListener) = Unit
        override fun setScrollGesturesEnabled(enabled: Boolean) = Unit
        override fun setZoomGesturesEnabled(enabled: Boolean) = Unit
        override fun setTiltGesturesEnabled(enabled: Boolean) = Unit
        override fun setRotateGesturesEnabled(enabled: Boolean) = Unit
        override fun showUserLocationMarker(markerColor: Int?, circleColor: Int?, markerIcon: Int?) = Unit
        override fun removeTile(mapTile: MapTile) = Unit
        override suspend fun removeTileSuspend(mapTile: MapTile) = Unit
        override fun zoomTo(point: LatLng, additional: Double, animate: Boolean) = Unit
    }

    /**
     * The minimal cluster item: a position and nothing else.
     */
    private class Place(override val position: LatLng) : ClusterItem

    /**
     * Every test marker sits at the same position with a centered anchor. Only the icon name and
     * the tag differ, and the tag decides how a click is routed.
     */
    private fun options(icon: String, tag: Any? = null) = MarkerOptions(LatLng.create(50.0, 19.0), icon, AnchorType.CENTERED, tag)

    @Test
    fun markersAndPolylinesAreErasedWithTheirNativeObjects() {
        val engine = ListEngine()
        val start = engine.addMarker(options("A"))
        val end = engine.addMarker(options("B"))
        val line = engine.addPolyline(PolylineOptions().apply { addPoints(listOf(LatLng.create(50.0, 19.0), LatLng.create(50.1, 19.1))); setTag("route 7") })
        // The engine lists its markers in the order they were added.
        assertEquals(listOf(start, end), engine.markers)
        assertEquals("route 7", line.tag)

        engine.removeMarker(start)
        line.remove()
        // The removed start marker and the removed polyline have both been erased from drawn.
        assertEquals(listOf("marker B"), engine.drawn)
        engine.removeAllMarkers()
        // Removing all markers also erases their natives.
        assertTrue(engine.drawn.isEmpty() && engine.markers.isEmpty())
    }

    @Test
    fun equalPolygonsStayApartAndClicksFollowTheMarkerTag() {
        val engine = ListEngine()
        val points = listOf(LatLng.create(0.0, 0.0), LatLng.create(0.0, 1.0), LatLng.create(1.0, 0.0))
        // Two polygons with identical points and colors, given natives "polygon 1" and "polygon
        // 2".
        val first = engine.addPolygon(PolygonOptions(points, 1, 2))
        val second = engine.addPolygon(PolygonOptions(points, 1, 2))
        val clickedPolygons = mutableListOf<Any>()
        first.addOnClickListener { clickedPolygons += "first" }
        second.addOnClickListener { clickedPolygons += "second" }
        first.remove()
        // A click on the second polygon's native. The first polygon's listener is not called
        // because first was removed.
        engine.clickPolygons(listOf("polygon 2"))
        assertEquals(listOf("second"), clickedPolygons)
        assertEquals(listOf("polygon 2"), engine.drawn)

        val clicks = mutableListOf<Any>()
        // A plain marker's listener receives the Marker itself, recorded here by its id.
        engine.setOnMarkerClickListener { clicks += "marker ${it.id}" }
        // Cluster and cluster-item listeners receive a pair; its second value is the tag recorded
        // here.
        engine.addOnClusterClickListener { clicks += it.second }
        engine.addOnClusterItemClickListener { clicks += it.second }
        val place = Place(LatLng.create(50.0, 19.0))
        val cluster = Cluster(place.position, listOf(place, place))
        val plain = engine.addMarker(options("plain"))
        // Tagged with a Cluster, so its click goes to the cluster listener, not the marker
        // listener.
        engine.addMarker(options("cluster", cluster))
        engine.addMarker(options("item", place))
        // A click returns true when a marker with that native name is found and its listener is
        // called.
        assertTrue(engine.click("marker cluster") && engine.click("marker item") && engine.click("marker plain"))
        assertEquals(listOf(cluster, place, "marker ${plain.id}"), clicks)
        // An unknown native name gives false.
        assertTrue(!engine.click("marker elsewhere"))
    }
}
