/*
 * Tests BaseMapFragment inside a bare FragmentActivity. A test subclass keeps the GoogleMap given
 * to prepareMap and, when given a UserLocationViewModel, hooks it up after the view is created.
 * The first test removes a map and opens a new one, checking that the camera is restored from
 * CameraPositionHolder. The second test grants location, feeds a last known GPS fix and pushes
 * bearings through a SharedFlow. It checks that the camera follows the fix and then the heading,
 * until a drag on the map view returns the button state to IDLE.
 */
package pl.norririo.treespot.commonMap

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.github.coneys.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.library.mapButtonsLibrary.userLocation.FollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class BaseMapFragmentTest {

    /** A map screen following the user with [userLocation], as the cumulative map does. */
    class MapFragment(private val userLocation: UserLocationViewModel? = null) : BaseMapFragment() {
        /**
         * Uses the cumulative map's layout, which contains the map_view that the base fragment
         * finds.
         */
        override val baseMapLayoutId: Int
            get() = R.layout.fragment_cumulative_map
        /**
         * Set when the base fragment prepares the map, and read by the tests only after idle.
         */
        lateinit var map: GoogleMap

        override fun prepareMap(it: GoogleMap) {
            super.prepareMap(it)
            map = it
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Only after super.onViewCreated, since the user-location handling needs the
            // fragment's view.
            userLocation?.let { prepareUserLocationPosition(it) }
        }
    }

    /**
     * Rebuilt for each test, because JUnit creates a new instance of the class for every test
     * method.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commitNow attaches the fragment synchronously. The idle then runs the posted map callbacks
     * so that map is set.
     */
    private fun open(fragment: MapFragment) = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        idle()
    }

    @After
    fun finish() = finishTestApplication()

    @Test
    fun mapReopensWhereTheLastMapWasClosed() {
        // Cleared so the first map opens at the application's start position and not at one saved
        // by another test.
        CameraPositionHolder.cameraPosition = null
        val first = open(MapFragment())
        // The map of the base layout, opened at the application's start position.
        assertEquals(first.requireView().findViewById(R.id.map_view), first.mapView)
        assertEquals(LatLng(50.2844, 18.9757), first.map.cameraPosition.target)
        first.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(50.3, 19.0), 15f))
        // Removing the fragment saves its last camera position, which the next map opens at.
        activity.supportFragmentManager.beginTransaction().remove(first).commitNow()
        idle()

        val second = open(MapFragment())
        assertEquals(LatLng(50.3, 19.0), second.map.cameraPosition.target)
        // The zoom is restored along with the target.
        assertEquals(15f, second.map.cameraPosition.zoom)
    }

    @Test
    fun cameraFollowsTheUserAndHisHeadingUntilTheMapIsDragged() {
        val app = RuntimeEnvironment.getApplication()
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fix stamped with the current time, so it counts as fresh.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.27
            longitude = 18.99
            time = System.currentTimeMillis()
        })
        // A buffer of one lets tryEmit succeed without suspending while the fragment collects.
        val bearings = MutableSharedFlow<Float>(extraBufferCapacity = 1)
        val userLocation = UserLocationViewModel(CoroutinePermissions.instance, object : FollowRotationController {
            override fun observeBearing() = bearings
        }, LocationRequest.create())
        val fragment = open(MapFragment(userLocation))

        // The first click centers the camera on the user and turns on the map's location layer.
        userLocation.userLocationClicked()
        idle()
        assertEquals(LatLng(50.27, 18.99), fragment.map.cameraPosition.target)
        assertEquals(true, fragment.map.isMyLocationEnabled)

        // Navigation tilts the map along the heading; a small wobble keeps the heading shown.
        userLocation.userLocationClicked()
        idle()
        // 95 is only 5 degrees from 90, so the bearing stays at 90 while the tilt stays at 60.
        listOf(90f, 95f).forEach {
            bearings.tryEmit(it)
            idle()
            assertEquals(60f, fragment.map.cameraPosition.tilt)
            assertEquals(90f, fragment.map.cameraPosition.bearing)
        }

        val time = SystemClock.uptimeMillis()
        // A 200-pixel horizontal drag from x 300 to x 100 at y 300, all four events sharing one
        // timestamp.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f).forEach { (action, x) ->
            fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 300f, 0))
        }
        idle()
        // The drag ended the following, so the location button is back to IDLE.
        assertEquals(UserLocationButtonState.IDLE, userLocation.userLocationState)
    }
}
