/*
 * Tests the map pieces on a real ControlledMapView rendered with Robolectric's native graphics.
 * Each test builds a map view in an activity, centered at center at zoom 14. The GoogleMap it
 * loads is kept in the shared map field. Helpers turn a LatLng into screen pixels, both to tap it
 * with touch events and to read the pixel there from a snapshot. With them the tests check the
 * engine's clicks and camera, tile layer order, trip clouds, segment drawing, POI info windows and
 * navigation markers. The last test checks CachedBearing on its own, without a map.
 */
package pl.norririo.treespot.commonMap

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng as GoogleLatLng
import java.io.File
import kotlin.time.Duration
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.Poi.PoiCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.distance.toDistance
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.marker.AnchorType
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.commonMap.cloud.TripCloudView
import pl.norririo.treespot.commonMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.commonMap.googleMapEngine.GoogleMapView
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.commonMap.poi.PoiInfoWindowAdapter
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonMapTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Reassigned by each test's mapView call, so it always belongs to the most recently built
     * view.
     */
    private lateinit var map: GoogleMap
    private val center = GoogleLatLng(50.28, 18.98)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A map view shown by an activity, its map loaded as the map fragment does, at [center]. */
    private fun mapView() = ControlledMapView(app).apply {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(this)
        // The callback is posted to the main looper, so the idle that follows is what sets map.
        getMapAsync { map = it }
        idle()
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14f))
        idle()
    }

    /**
     * Taps the screen point of position with a down and an up event at one timestamp. dy shifts
     * the tap vertically in pixels, with negative values higher up, to hit icons drawn above their
     * anchor.
     */
    private fun ControlledMapView.tap(position: GoogleLatLng, dy: Int = 0) {
        val point = map.projection.toScreenLocation(position)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            dispatchTouchEvent(MotionEvent.obtain(time, time, it, point.x.toFloat(), point.y.toFloat() + dy, 0))
        }
        idle()
    }

    /**
     * The snapshot arrives through a callback, so it is only available after idle. dy picks a
     * pixel above or below the point.
     */
    private fun pixelAt(position: GoogleLatLng, dy: Int = 0): Int {
        var snapshot: Bitmap? = null
        map.snapshot { snapshot = it }
        idle()
        val point = map.projection.toScreenLocation(position)
        return snapshot!!.getPixel(point.x, point.y + dy)
    }

    private fun latLng(lat: Double, lng: Double) = LatLng.create(lat, lng)

    @Test
    fun engineDrawsMarkersAndPolylinesAndReportsTheirClicks() {
        val mapView = mapView()
        lateinit var engine: MapEngine<Bitmap>
        // The engine becomes available only once the map is ready, hence the idle before using it.
        GoogleMapView(mapView).postOnMap { engine = it }
        idle()
        val clicked = mutableListOf<Any>()
        engine.setOnMarkerClickListener { clicked += it }
        engine.setOnPolylinesClickListener { lines, _ -> clicked.add(lines) }
        engine.addOnMapClickListener { clicked += it; false }

        val icon = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        // A blank 20 by 20 icon centered at 50.281, 18.98, about 110 m north of center.
        val marker = engine.addMarker(MarkerOptions(latLng(50.281, 18.98), icon, AnchorType.CENTERED))
        val line = engine.addPolyline(PolylineOptions().apply { addPoints(listOf(latLng(50.279, 18.97), latLng(50.279, 18.99))) })
        mapView.tap(GoogleLatLng(50.281, 18.98))
        assertEquals(listOf<Any>(marker), clicked)
        // A tap on the polyline is reported twice, first as a map click and then as a polyline
        // click carrying the list of lines hit.
        mapView.tap(GoogleLatLng(50.279, 18.985))
        assertEquals(50.279, (clicked[1] as LatLng).latitude, 1e-4)
        assertEquals(listOf(line), clicked[2])

        // Moved in place: clicks find it at its new position only; a removed one is not updated.
        assertTrue(engine.updateMarker(marker, MarkerOptions(latLng(50.283, 18.98), icon, AnchorType.CENTERED)))
        mapView.tap(GoogleLatLng(50.283, 18.98))
        assertEquals(marker, clicked[3])
        engine.removeMarker(marker)
        // A removed marker can no longer be updated.
        assertFalse(engine.updateMarker(marker, MarkerOptions(latLng(50.28, 18.98), icon, AnchorType.CENTERED)))

        // Adds 2.0 to the current zoom of 14, giving 16.
        engine.zoomTo(latLng(50.3, 19.0), 2.0, animate = false)
        idle()
        val camera = engine.getCameraPosition()
        assertEquals(16.0, camera.zoom, 1e-6)
        assertTrue(engine.getVisibleBounds().isInBounds(latLng(50.3, 19.0)))
        // At zoom 16 the view around 50.3, 19.0 no longer reaches center, about 2 km away.
        assertFalse(engine.getVisibleBounds().isInBounds(latLng(50.28, 18.98)))
        // Moved to a point, the camera keeps its zoom.
        engine.updateCamera(CameraPositionUpdate.ToPoint(latLng(50.28, 18.98)))
        idle()
        assertEquals(16.0, engine.getCameraPosition().zoom, 1e-6)
        assertEquals(50.28, engine.getCameraPosition().latitude, 1e-6)
    }

    @Test
    fun tileLayersLieInTheirOrderAndComeOff() {
        val mapView = mapView()
        lateinit var engine: MapEngine<Bitmap>
        GoogleMapView(mapView).postOnMap { engine = it }
        idle()
        // Offline copies of both layers for the whole world at zoom 2, so nothing is fetched.
        engine.updateCamera(CameraPositionUpdate.ToPointZoom(latLng(50.28, 18.98), 2.0, dontZoomOut = false))
        // Port 1 on localhost serves nothing, so only the offline copies written below can appear.
        val red = MapTile("red", "http://127.0.0.1:1/{z}/{x}/{y}.png")
        val blue = MapTile("blue", "http://127.0.0.1:1/{z}/{x}/{y}.png")
        listOf(red to Color.RED, blue to Color.BLUE).forEach { (tile, color) ->
            val png = File(app.cacheDir, "${tile.id}.png")
            png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Zoom 2 has 4 by 4 tiles; each one is a copy of the single-color PNG under
            // filesDir/tiles/<id>/2/x/y.png.
            for (x in 0..3) for (y in 0..3) png.copyTo(File(app.filesDir, "tiles/${tile.id}/2/$x/$y.png"), true)
        }
        engine.addTile(red)
        // Blue is added at index 0 and lies beneath red, so red shows at center until red is
        // removed.
        engine.addTile(blue, atIndex = 0)
        assertEquals(Color.RED, waitForPixel { it == Color.RED })
        engine.removeTile(red)
        assertEquals(Color.BLUE, waitForPixel { it == Color.BLUE })
    }

    /** Tiles load on their own thread. */
    private fun waitForPixel(loaded: (Int) -> Boolean): Int {
        // Up to 200 tries, 10 ms apart, about two seconds in all.
        repeat(200) {
            val pixel = pixelAt(center)
            if (loaded(pixel)) return pixel
            Thread.sleep(10)
        }
        fail("tiles not drawn")
        // Not reached after fail, but it gives the function its Int result.
        return 0
    }

    /**
     * A trip at center with fixed details, so only the id and name differ between trips.
     */
    private fun trip(id: Int, name: String) = Trip(
        ItemId(id), LatLngAlt.create(50.28, 18.98), name, 5, null, 1.toDistance(DistanceUnit.KILOMETER), Duration.ZERO, TripDifficulty.EASY
    )

    @Test
    fun tripCloudNamesTheClickedTripsUntilRemoved() {
        val mapView = mapView()
        val selected = mutableListOf<Trip>()
        // The cloud is added to the map view's cloudContainer, which the test counts children of.
        val cloudView = TripCloudView(mapView.cloudContainer).apply { onTripClicked = { selected += it } }
        cloudView.bind(ClickedTrips(LatLngAlt.create(50.28, 18.98), listOf(trip(1, "Red trail"), trip(2, "Blue trail"))), mapView)
        idle()
        // The cloud is the container's first child, and its children are one row per trip, in list
        // order.
        val cloud = mapView.cloudContainer.getChildAt(0) as ViewGroup
        val rows = (0 until cloud.childCount).map { cloud.getChildAt(it) }
        assertEquals(listOf("Red trail", "Blue trail"), rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        rows[1].performClick()
        assertEquals(listOf("Blue trail"), selected.map { it.name })

        // A new click replaces the cloud.
        cloudView.bind(ClickedTrips(LatLngAlt.create(50.29, 18.98), listOf(trip(3, "Green trail"))), mapView)
        idle()
        // Binding again left exactly one cloud in the container.
        assertEquals(1, mapView.cloudContainer.childCount)
        cloudView.removeCloud(mapView)
        assertEquals(0, mapView.cloudContainer.childCount)
    }

    /**
     * A segment running east to west from 18.97 to 18.99 at the given latitude, so it crosses
     * center's longitude. Point ids id*10 and id*10+1 keep the points of different segments apart.
     */
    private fun segment(id: Int, lat: Double) = RouteSegment(id = id).apply {
        setPoints(listOf(RoutePoint(lat, 18.97, id = id * 10), RoutePoint(lat, 18.99, id = id * 10 + 1)))
    }

    @Test
    fun draftsmanDrawsEachStyleOfASegmentAndReplacesTheLastDrawing() {
        val mapView = mapView()
        val draftsman = SegmentDraftsman(mapView)
        val style = { color: Int -> SegmentStyle(ColorValue(color), 3f, LineType.NORMAL) }
        // One segment with two styles, both of width 3.
        draftsman.draw(listOf(StylableSegment.Styled(segment(1, 50.28), listOf(style(Color.RED), style(Color.BLUE)))))
        idle()
        // The second style lies narrower over the first: blue in the middle, red at its sides.
        assertEquals(Color.BLUE, pixelAt(center))
        assertEquals(Color.RED, pixelAt(center, dy = 5))

        // An unstyled segment takes its style from the one-color styling: green, width 2.
        draftsman.draw(listOf(StylableSegment.Unstyled(segment(2, 50.281))), RouterStylist.OneColorStyling(Color.GREEN, 2f))
        idle()
        assertEquals(Color.GREEN, pixelAt(GoogleLatLng(50.281, 18.98)))
        // Drawing again removed the first segment, so center shows neither of its colors.
        assertFalse(pixelAt(center) in listOf(Color.RED, Color.BLUE))
    }

    /** Icons are made off the main thread: taps until the marker is there. */
    private fun ControlledMapView.tapWhenShown(position: GoogleLatLng, shown: () -> Boolean) {
        // Up to 200 taps, 5 ms apart, each 4 pixels above the point where the icon is drawn.
        repeat(200) {
            tap(position, dy = -4)
            if (shown()) return
            Thread.sleep(5)
        }
        fail("no marker at $position")
    }

    /**
     * A place at the given latitude on center's longitude, with empty texts and no image.
     */
    private fun place(id: Int, lat: Double, name: String) =
        Place(ItemId(id), LatLngAlt.create(lat, 18.98), name, 3, null, "", "", "", null)

    @Test
    fun poiMarkerOpensItsInfoWindowAndItsClickReportsThePoi() {
        val mapView = mapView()
        val opened = mutableListOf<Poi>()
        val poiCreator = PoiCreator<Poi>(mapView, app, PoiInfoWindowAdapter(app), 3, onInfoWindowClickListener = { poi, _ -> opened += poi })
        val pois = listOf(Poi(place(3, 50.28, "Planetarium")), Poi(place(894, 50.285, "Rosarium")))
        // Setting items creates a marker for each POI; the icons are made off the main thread.
        poiCreator.items = pois
        var window: View? = null
        mapView.tapWhenShown(pois[1].position) {
            // The info window is the map view child containing an item_name view.
            window = (0 until mapView.childCount).map { mapView.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_name) != null }
            window != null
        }
        assertEquals("Rosarium", window!!.findViewById<TextView>(R.id.item_name).text.toString())
        // Clicking the window reports the POI it belongs to, with no other POI opened.
        window!!.performClick()
        assertEquals(listOf(pois[1]), opened)
    }

    @Test
    fun navigationOverlayKeepsOneStartAndOneEndMarker() {
        val mapView = mapView()
        val markers = mutableListOf<GoogleLatLng>()
        // Records the position of each tapped marker. Returning true consumes the click, so
        // nothing else reacts to it.
        map.setOnMarkerClickListener { markers += it.position; true }
        val start = LatLngAlt.create(50.28, 18.97)
        val end = LatLngAlt.create(50.28, 18.99)
        val overlay = MapNavigationOverlay(mapView)
        overlay.showStartMarker(start)
        // The end marker is first shown at start, then at end. The taps below find only one marker
        // at each point, so the second call moved it rather than adding one.
        overlay.showEndMarker(start)
        overlay.showEndMarker(end)
        idle()
        // Taps 8 pixels above each point, where the marker icons are drawn.
        mapView.tap(GoogleLatLng(50.28, 18.97), dy = -8)
        mapView.tap(GoogleLatLng(50.28, 18.99), dy = -8)
        assertEquals(listOf(GoogleLatLng(50.28, 18.97), GoogleLatLng(50.28, 18.99)), markers)

        overlay.hideStartMarker()
        overlay.hideEndMarker()
        idle()
        markers.clear()
        mapView.tap(GoogleLatLng(50.28, 18.97), dy = -8)
        mapView.tap(GoogleLatLng(50.28, 18.99), dy = -8)
        // After hiding, taps at both points hit no marker.
        assertEquals(emptyList<GoogleLatLng>(), markers)
    }

    @Test
    fun cachedBearingIgnoresWobbleUntilTheBearingTurns() {
        val bearing = CachedBearing()
        // The first reading, 355, gives null.
        assertNull(bearing.getBearing(355.0))
        // 3 and then 350 both lie within a few degrees of 355 across north, so both return 355.
        assertEquals(355.0, bearing.getBearing(3.0)!!, 0.0)
        assertEquals(355.0, bearing.getBearing(350.0)!!, 0.0)
        // A jump to 90 gives null again, and 85 then returns 90.
        assertNull(bearing.getBearing(90.0))
        assertEquals(90.0, bearing.getBearing(85.0)!!, 0.0)
    }
}
