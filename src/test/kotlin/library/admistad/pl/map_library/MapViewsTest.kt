/*
 * Exercises map views under Robolectric: a ControlledMapView placed in an activity, camera updates
 * from CameraUpdateCreator, clustering through PoiCreator and the CutterFragment callback. The map
 * taken from getMapAsync is kept in the map field, so assertions read the camera and the
 * projection directly. The clustering test drives the view with real touch events at the screen
 * point of a position and retries while marker icons are still being made. The cutter test hosts
 * the fragment in Host and reads what it reported back.
 */
package library.admistad.pl.map_library

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.Cluster
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.MapCutter.CutterFragment
import library.admistad.pl.map_library.Poi.PoiCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapViewsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set by the getMapAsync callback in mapView; reading it before that fails on the
     * uninitialised lateinit.
     */
    private lateinit var map: GoogleMap

    /**
     * Runs everything queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A map view shown by an activity (a view runs posted work only once attached). */
    private fun mapView(visibility: Int = View.VISIBLE) = ControlledMapView(app).apply {
        getMapAsync { map = it }
        this.visibility = visibility
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(this)
        idle()
    }

    @Test
    fun boundsUpdateWaitsForLayoutThenFramesThePoints() {
        // GONE leaves the view without a size, so the bounds update cannot be applied yet.
        val mapView = mapView(View.GONE)
        val west = LatLng(50.27, 18.95)
        val east = LatLng(50.30, 19.01)
        // 16 is passed with the bounds; the check below expects both points at least 16 pixels
        // inside each edge.
        CameraUpdateCreator.getCameraUpdate(16, LatLngBounds.Builder().include(west).include(east)).applyOn(mapView)
        idle()
        // The camera is still at the default target (0, 0), so the update is waiting.
        assertEquals(LatLng(0.0, 0.0), map.cameraPosition.target)

        // Once the view is visible and laid out, the waiting update is applied.
        mapView.visibility = View.VISIBLE
        idle()
        val target = map.cameraPosition.target
        // The camera centres on the middle of the two points: (50.27 + 50.30) / 2 = 50.285 and
        // (18.95 + 19.01) / 2 = 18.98.
        assertEquals(50.285, target.latitude, 0.01)
        assertEquals(18.98, target.longitude, 0.001)
        // Both points, projected to pixels, must lie within the view shrunk by 16 on each side.
        listOf(west, east).map { map.projection.toScreenLocation(it) }.forEach {
            assertTrue("$it", it.x in 16..mapView.width - 16 && it.y in 16..mapView.height - 16)
        }

        // Nothing included: the camera stays.
        val before = map.cameraPosition
        CameraUpdateCreator.getCameraUpdate(16, LatLngBounds.Builder()).applyOn(mapView)
        idle()
        assertEquals(before, map.cameraPosition)
    }

    /**
     * A cluster item that is only its position; as a data class it compares by value in the list
     * assertions.
     */
    private data class Item(override val position: LatLng) : ClusterItem

    /**
     * Sends a DOWN and then an UP with the same time at the pixel of position, moved vertically by
     * dy pixels.
     */
    private fun ControlledMapView.tap(position: LatLng, dy: Int = 0) {
        val point = map.projection.toScreenLocation(position)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            dispatchTouchEvent(MotionEvent.obtain(time, time, it, point.x.toFloat(), point.y.toFloat() + dy, 0))
        }
    }

    /** Icons are made off the main thread: taps until the marker is there. */
    private fun ControlledMapView.tapWhenShown(position: LatLng, dy: Int = 0, clicked: () -> Boolean) {
        // Up to 200 tries with 5 ms sleeps, idling the looper first each time so that finished
        // icons get placed.
        repeat(200) {
            idle()
            tap(position, dy)
            if (clicked()) return
            Thread.sleep(5)
        }
        fail("no marker at $position")
    }

    @Test
    fun closeItemsJoinIntoOneClusterUntilZoomedIn() {
        val mapView = mapView()
        // Three points 0.001 degrees of longitude apart, and one far away to the north-east.
        val close = listOf(Item(LatLng(50.28, 18.980)), Item(LatLng(50.28, 18.981)), Item(LatLng(50.28, 18.982)))
        val far = Item(LatLng(50.35, 19.10))
        val clusters = mutableListOf<Cluster<Item>>()
        val items = mutableListOf<Item>()
        val adapter = object : AbstractClusterInfoAdapter<Item>() {
            override fun getInfoWindow(clusterItem: Item): View? = null
        }
        val poiCreator = PoiCreator(
            mapView, app, adapter, 3,
            onClusterClickListener = { clusters += it; true },
            onClusterItemClickListener = { items += it; true }
        )
        // At zoom 12 the three close points lie near each other on screen.
        mapView.runOnMap { it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(50.3, 19.0), 12f)) }
        idle()
        // Setting items starts clustering; the markers appear later.
        poiCreator.items = close + far

        // A tap at the middle item's position hits the cluster, which must hold exactly the three
        // close items.
        mapView.tapWhenShown(LatLng(50.28, 18.981)) { clusters.isNotEmpty() }
        assertEquals(close, clusters.single().items)
        // The far item stands alone, so its tap reaches the item listener; dy of -4 taps just
        // above its point.
        mapView.tapWhenShown(far.position, dy = -4) { items.isNotEmpty() }
        assertEquals(listOf(far), items)

        // Zoomed in, the three stand apart; the camera coming to rest reclusters.
        mapView.runOnMap { it.moveCamera(CameraUpdateFactory.newLatLngZoom(close[0].position, 18f)) }
        mapView.tapWhenShown(close[0].position, dy = -4) { items.size == 2 }
        assertEquals(close[0], items[1])
        // No further cluster click was recorded.
        assertEquals(1, clusters.size)
    }

    /**
     * Activity that hosts the cutter fragment and records each zoom and each set of corners it
     * reports.
     */
    class Host : FragmentActivity(), CutterFragment.CallBack {
        val zooms = mutableListOf<Float>()
        val corners = mutableListOf<List<LatLng>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // commitNow adds the fragment synchronously during onCreate, starting at 50.28, 18.98
            // with zoom 10.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CutterFragment.Builder(50.28, 18.98).mapZoom(10f).build())
                .commitNow()
        }

        override fun onCameraZoomChanged(zoom: Float) {
            zooms += zoom
        }

        override fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng) {
            corners += listOf(nw, se, ne, sw)
        }
    }

    @Test
    fun cutterReportsTheFramedSquareAroundTheStart() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        idle()
        assertEquals(listOf(10f), host.zooms)
        // The destructuring order matches the callback's corner order: nw, se, ne, sw.
        val (nw, se, ne, sw) = host.corners.last()
        // The north corners share a latitude and the west corners share a longitude, so the frame
        // is axis-aligned.
        assertEquals(nw.latitude, ne.latitude, 1e-9)
        assertEquals(sw.longitude, nw.longitude, 1e-9)
        assertTrue(nw.latitude > sw.latitude && ne.longitude > nw.longitude)
        // The frame's centre is within 0.01 degrees of the start point.
        assertEquals(50.28, (nw.latitude + se.latitude) / 2, 0.01)
        assertEquals(18.98, (nw.longitude + se.longitude) / 2, 0.01)
    }
}
