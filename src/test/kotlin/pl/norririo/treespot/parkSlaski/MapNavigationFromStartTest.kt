/*
 * Drives the park app under Robolectric from its intro screen into the cumulative map activity,
 * then checks what the map shows and how it reacts to touches and location fixes. Helpers reach
 * the GoogleMap inside the ControlledMapView by reflection on MapView's "map" field, and read
 * GoogleMap's own fields ("tiles", "polylines", "markers") to see what was drawn. Touches are
 * MotionEvents sent to screen points projected from coordinates, and fixes go through the shadow
 * LocationManager. Between steps the main looper is run with StartedApp's idle and until helpers.
 * Each test starts the app itself, and StartedApp.stop runs after every test.
 */
package pl.norririo.treespot.parkSlaski

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.find
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.runServices
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.parkSlaski.StartedApp.words
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationNotificationActivity
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationService
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapFeatureActivity

/** The map's layers, location button and long-click cloud, and navigation on a trip, from the drawer's "Mapa parku". */
@RunWith(RobolectricTestRunner::class)
class MapNavigationFromStartTest {

    /**
     * Read again on each access, so it always gives the application Robolectric holds for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, failed ones included, so the state StartedApp.start leaves behind
     * does not reach the next test.
     */
    @After
    fun tearDown() = StartedApp.stop()

    private fun openMap(): CumulativeMapFeatureActivity {
        val intro = StartedApp.start()
        click(intro, "Mapa parku")
        // The map activity is built from the intent the drawer click made the intro start, not
        // from a hand-made one, so it gets the same extras the app itself would pass; runServices
        // is called once the activity is open.
        return StartedApp.open(CumulativeMapFeatureActivity::class.java, shadowOf(intro).nextStartedActivity).also { runServices() }
    }

    /**
     * Searches the whole window's view tree, so the map is found whatever fragment hosts it; the
     * cast fails if find returns a view of another type.
     */
    private fun mapView(activity: CumulativeMapFeatureActivity) = find(activity.window.decorView, ControlledMapView::class.java) as ControlledMapView

    /**
     * Reads MapView's field named "map" by reflection and treats its current value as the
     * GoogleMap that every later camera, projection and field check works on.
     */
    private fun map(activity: CumulativeMapFeatureActivity) =
        MapView::class.java.getDeclaredField("map").apply { isAccessible = true }.get(mapView(activity)) as GoogleMap

    /**
     * Reads any GoogleMap field by name; the cast is unchecked, so a wrong T fails only where the
     * value is used, such as at size().
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> GoogleMap.held(name: String): T = GoogleMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * Id of the nav host's current destination inside the map activity, or null if it has none;
     * tests compare it with R.id values to tell which panel is shown.
     */
    private fun destination(activity: CumulativeMapFeatureActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id

    /**
     * Sends one MotionEvent with meta state 0 straight to the view; DOWN and UP must carry the
     * same down time to count as one gesture.
     */
    private fun touch(view: View, action: Int, down: Long, point: android.graphics.Point) =
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point.x.toFloat(), point.y.toFloat(), 0))

    /** A finger held on the map at [position] until the long press, then lifted. */
    private fun longPress(activity: CumulativeMapFeatureActivity, position: LatLng) {
        // Uses the map's current projection, so the camera must already show the position or the
        // point lands off the view.
        val point = map(activity).projection.toScreenLocation(position)
        val down = SystemClock.uptimeMillis()
        touch(mapView(activity), MotionEvent.ACTION_DOWN, down, point)
        // Moving the main looper's clock on by one second while the finger is down lets the
        // long-press timeout fire before ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(mapView(activity), MotionEvent.ACTION_UP, down, point)
        idle()
    }

    private fun tap(activity: CumulativeMapFeatureActivity, position: LatLng) {
        // Same projection as longPress, but no time passes between DOWN and UP, so the gesture
        // stays a tap rather than a long press.
        val point = map(activity).projection.toScreenLocation(position)
        val down = SystemClock.uptimeMillis()
        touch(mapView(activity), MotionEvent.ACTION_DOWN, down, point)
        touch(mapView(activity), MotionEvent.ACTION_UP, down, point)
        idle()
    }

    /** The device is at a new place, a few seconds after the last (navigation takes a fix every 3 s at most). */
    private fun locate(latitude: Double, longitude: Double, speed: Float = 0f) {
        // time and elapsedRealtimeNanos are taken from the current clocks, so the fix is dated now
        // rather than carrying a zero timestamp.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; this.speed = speed
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Each fix ends with idle(8), so callers check the screen only after the looper has run
        // its listeners.
        idle(8)
    }

    @Test
    fun theMapsTilesLocationButtonAndLongClickCloud() {
        val activity = openMap()
        val map = map(activity)
        // The park's tiles come from the tile stand-in as the map draws.
        val canvas = Canvas(Bitmap.createBitmap(mapView(activity).width, mapView(activity).height, Bitmap.Config.ARGB_8888))
        // until repeats the block until it returns non-null (takeIf yields null while the check
        // fails). Drawing onto an offscreen ARGB_8888 canvas the size of the map makes the map
        // draw, and the tile cache's size goes above 0 once a tile is held.
        until { mapView(activity).draw(canvas); map.held<android.util.LruCache<*, *>>("tiles").size().takeIf { it > 0 } }

        // Without the location permission (the user is asked and refuses) the button says so and stays idle.
        val button = activity.findViewById<UserLocationButton>(R.id.location_button)
        button.performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // The request is answered with its own request code and -1, PERMISSION_DENIED, for each
        // permission asked, so the activity takes it as a refusal of everything.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        idle()
        assertEquals(activity.getString(R.string.location_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(UserLocationButtonState.IDLE, button.state)
        // Granted, with the device's place: the camera follows it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The fix is delivered before the press, so a place is known when following starts.
        locate(50.2855, 18.9790)
        button.performClick()
        idle()
        assertEquals(UserLocationButtonState.FOLLOW_LOCATION, button.state)
        // 1e-4 degrees of latitude is about 11 m; until waits because the camera may still be
        // moving when the state changes.
        until { map.cameraPosition.target.takeIf { Math.abs(it.latitude - 50.2855) < 1e-4 } }
        locate(50.2870, 18.9810)
        // A second fix 0.0015° further north must move the camera as well, which shows it keeps
        // following rather than centring once.
        until { map.cameraPosition.target.takeIf { Math.abs(it.latitude - 50.2870) < 1e-4 } }

        // A long press on the map: its cloud opens Google Maps, shares the point, sets it as the route's end.
        val point = LatLng(50.2860, 18.9750)
        longPress(activity, point)
        click(activity, activity.getString(R.string.open_in_google_maps))
        // Only the first three decimals of 50.2860 are matched, so the check holds however many
        // digits the intent's data string carries.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains("50.286"))
        activity.findViewById<View>(R.id.share).performClick()
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.share_location).performClick()
        // The share option starts a chooser, so the text sits in the intent wrapped under
        // EXTRA_INTENT, not in the started intent itself.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://www.google.com/maps/search/?api=1&query=50.28"))
        // A fresh long press brings the cloud back for the next option.
        longPress(activity, point)
        click(activity, activity.getString(R.string.set_end_point))
        assertEquals(R.id.findRouteFragment, destination(activity))
        // The end label shows the point in degrees, so its text must hold "50°" rather than a
        // place name.
        assertTrue(words(activity.findViewById<View>(R.id.find_route_end_label)).joinToString().contains("50°"))

        // From the device's place, through a stop added from the panel's options, to that point: a route is found.
        activity.findViewById<View>(R.id.find_route_options).performClick()
        val options = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the item of id 1; afterwards the first
        // additional-stop label must exist, as the next lines use it.
        shadowOf(options).onMenuItemClickListener.onMenuItemClick(options.menu.findItem(1))
        idle()
        activity.findViewById<View>(R.id.find_route_additional_label_1).performClick()
        idle()
        (find(activity.findViewById(R.id.global_search), EditText::class.java) as EditText).setText("Kawiar")
        // The results come after the text is typed, so until waits for the place's name before it
        // is clicked.
        until { activity.findViewById<View>(R.id.global_search).takeIf { "Kawiarnia przy stawie" in words(it) } }
        click(activity, "Kawiarnia przy stawie")
        assertTrue("Kawiarnia przy stawie" in words(activity.findViewById<View>(R.id.find_route_additional_label_1)))
        activity.findViewById<View>(R.id.find_route_start_label).performClick()
        idle()
        click(activity, activity.getString(R.string.my_location))
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        val length = activity.findViewById<TextView>(R.id.trip_length)
        // Waits for the sheet to be VISIBLE and the length to have text; isShown also needs every
        // ancestor to be visible, so a hidden parent keeps the wait going.
        until { length.takeIf { activity.findViewById<View>(R.id.bottom_sheet).visibility == View.VISIBLE && it.isShown && it.text.isNotEmpty() } }
        // Navigation on it starts, leaving the panel whose search holds "My location".
        activity.findViewById<View>(R.id.route_information_fragment).findViewById<View>(R.id.navigate_button).performClick()
        idle()
        assertEquals(R.id.navigationFragment, destination(activity))
        activity.findViewById<View>(R.id.close).performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Close leaves the navigation panel and one back press then leaves route finding, which
        // ends on the map's toolbar panel.
        assertEquals(R.id.cumulativeMapToolbarFragment, destination(activity))

        // A point far off the park's paths has no route, and the app says so.
        val far = LatLng(50.40, 19.30)
        // The camera is moved first because longPress projects the point to the screen, and 50.40,
        // 19.30 lies outside the earlier view.
        map.moveCamera(CameraUpdateFactory.newLatLng(far))
        longPress(activity, far)
        click(activity, activity.getString(R.string.set_end_point))
        activity.findViewById<View>(R.id.find_route_start_label).performClick()
        idle()
        click(activity, activity.getString(R.string.my_location))
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        // The toast is compared with a literal Polish text, not a string resource, so it must
        // match exactly.
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Nie udało się znaleźć trasy" } }
    }

    /**
     * Reads a TextView's current text as a String for the equality checks below.
     */
    private fun text(activity: CumulativeMapFeatureActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun navigationOnATripFromTheMap() {
        // Permissions are granted before the map opens, so navigation can read the location
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = openMap()
        // Waits until the GoogleMap holds exactly 5 polylines; until the trips are drawn there is
        // no line for the tap below to hit.
        until { map(activity).held<Map<*, *>>("polylines").size.takeIf { it == 5 } }
        // A tap on the western trail's line: the cloud names its trip; picked, the trip's route sheet opens.
        tap(activity, LatLng(50.28235, 18.96835))
        // The tap goes to the map view, and the trip's name must appear in the map's cloud
        // container before it can be clicked.
        until { words(mapView(activity).cloudContainer).takeIf { "Szlak obserwatorium" in it } }
        click(activity, "Szlak obserwatorium")
        val sheet = activity.findViewById<View>(R.id.route_information_fragment)
        // until returns the first non-null value, so navigate is the button itself once it is
        // shown.
        val navigate = until { sheet.findViewById<View>(R.id.navigate_button).takeIf { it.isShown } }
        // The fix comes before the press, so navigation starts from a known place at the trip's
        // start.
        locate(50.2801, 18.9602)
        navigate.performClick()
        idle()
        assertEquals(R.id.navigationFragment, destination(activity))
        val button = activity.findViewById<UserLocationButton>(R.id.location_button)
        assertEquals(UserLocationButtonState.FOLLOW_NAVIGATION, button.state)
        // The foreground service keeps navigating with its notification.
        val started = shadowOf(app).nextStartedService
        assertEquals(NavigationService::class.java.name, started.component?.className)
        // The started intent is replayed on a service built by Robolectric: startCommand(0, 1)
        // runs onStartCommand with no flags and start id 1, so the service posts its foreground
        // notification.
        val service = Robolectric.buildService(NavigationService::class.java, started).create().startCommand(0, 1).get()
        // The id is compared literally, so it must match the one the service gives
        // startForeground.
        assertEquals(23423, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(activity.getString(R.string.navigation), shadowOf(notification).contentTitle)
        assertEquals(NavigationNotificationActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)

        // At the start: the next command, the distance and time to the end (longer for an adult's pace), the speed.
        locate(50.2801, 18.9602, 1.2f)
        val end = activity.getString(R.string.end_of_the_route)
        assertTrue(words(activity.findViewById<View>(R.id.commands_pager)).contains("$end (2 km)"))
        assertEquals("2 km", text(activity, R.id.distance_to_end))
        val kidTime = text(activity, R.id.time_to_end)
        assertEquals("4 km /h", text(activity, R.id.speed_text))
        activity.findViewById<View>(R.id.adult_layout).performClick()
        // Only a change is checked: after switching to the adult's pace the time must differ from
        // the child's time.
        assertTrue(text(activity, R.id.time_to_end) != kidTime)
        activity.findViewById<View>(R.id.sound).performClick()
        // createdFromResId shows which drawable resource the icon was set from, so the sound
        // toggle must swap it to ic_volume_off.
        assertEquals(R.drawable.ic_volume_off, shadowOf(activity.findViewById<android.widget.ImageView>(R.id.sound_icon).drawable).createdFromResId)
        // Zoomed out the camera frames the trace; reset, it follows the user again.
        activity.findViewById<View>(R.id.zoom_out).performClick()
        idle()
        // Zooming out stops following, so the button drops back to IDLE.
        assertEquals(UserLocationButtonState.IDLE, button.state)
        // The expected centre is the midpoint of 50.2801, 18.9602 and 50.2892, 18.9831: (50.2801 +
        // 50.2892) / 2 = 50.28465 and (18.9602 + 18.9831) / 2 = 18.97165.
        assertEquals(50.28465, map(activity).cameraPosition.target.latitude, 1e-4)
        assertEquals(18.97165, map(activity).cameraPosition.target.longitude, 1e-4)
        activity.findViewById<View>(R.id.reset_camera).performClick()
        idle()
        assertEquals(UserLocationButtonState.FOLLOW_NAVIGATION, button.state)
        // Following again puts the camera back on the last fix's longitude, 18.9602.
        assertEquals(18.9602, map(activity).cameraPosition.target.longitude, 1e-4)

        // Along the trace the distance shrinks; off it, and at its end, the panel says so.
        locate(50.2838, 18.9773)
        // The distance to the end and the pager's command must give the same "734 m" text for this
        // fix.
        assertEquals("734 m", text(activity, R.id.distance_to_end))
        assertTrue(words(activity.findViewById<View>(R.id.commands_pager)).contains("$end (734 m)"))
        locate(50.2950, 18.9500)
        // 50.2950, 18.9500 lies north-west of the trail, so this fix is off the route.
        assertEquals(activity.getString(R.string.you_are_out_of_route), text(activity, R.id.info_text))
        locate(50.2892, 18.9831)
        // 50.2892, 18.9831 is the point the panel treats as the trace's end.
        assertEquals(activity.getString(R.string.end_of_the_route), text(activity, R.id.info_text))
        activity.findViewById<View>(R.id.close).performClick()
        idle()
        // Closing navigation must stop the service and take it out of the foreground, then return
        // to the toolbar panel.
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(R.id.cumulativeMapToolbarFragment, destination(activity))
    }

    @Test
    fun anEventsMapShowsTheEventAlone() {
        val intro = StartedApp.start()
        click(intro, "Wydarzenia")
        val events = StartedApp.open(AppActivity::class.java, shadowOf(intro).nextStartedActivity)
        // until waits for more than one event row, since the list fills after the screen opens.
        val list = until { events.findViewById<RecyclerView>(R.id.events_event_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }
        // The list is measured and laid out at a fixed 1080×4000, so it creates row views that
        // click can find by their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        click(events, "Koncert w ogrodzie")
        until { words(events).takeIf { "Mapa" in it } }
        click(events, "Mapa")
        // The event's load policy: its own marker, no places and no trips.
        val activity = StartedApp.open(CumulativeMapFeatureActivity::class.java, shadowOf(events).nextStartedActivity).also { runServices() }
        val map = map(activity)
        // Waits for the first marker, then idles so that any markers added later are in place
        // before the check.
        until { map.held<Map<*, MarkerOptions>>("markers").values.takeIf { it.isNotEmpty() } }
        idle()
        // The concert in the rose garden.
        assertEquals(listOf(50.2838 to 18.9773), map.held<Map<*, MarkerOptions>>("markers").values.map { it.position.latitude to it.position.longitude })
        // No polylines means no trips were drawn for the event.
        assertEquals(0, map.held<Map<*, *>>("polylines").size)
    }
}
