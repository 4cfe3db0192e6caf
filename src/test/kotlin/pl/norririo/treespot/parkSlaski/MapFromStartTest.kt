/*
 * Starts the app from its intro screen through the StartedApp helpers and works the park map
 * screen end to end. openMap checks that the intro's entry starts CumulativeMapFeatureActivity,
 * opens it and runs pending services. The map helpers read private GoogleMap fields by reflection
 * to count markers, polylines and tile overlays. Route tests pick points through the route panel's
 * search, read figures with sheet, and move between screens by opening each activity's next
 * started intent. tearDown stops the started app and empties FileProvider's root cache so no test
 * resolves files against another test's directories.
 */
package pl.norririo.treespot.parkSlaski

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.textfield.TextInputEditText
import java.io.ByteArrayOutputStream
import androidx.core.content.FileProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import pl.norririo.framework.core.downloads.DownloadsProvider
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.find
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.runServices
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.componentMap.ShadowPdfDocument
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapFeatureActivity

/** The map's jobs from the start: the drawer's "Mapa parku" opens CumulativeMapFeatureActivity. */
@RunWith(RobolectricTestRunner::class)
class MapFromStartTest {

    /**
     * Stops the app first, then drops the cached file roots, which belong to this test's
     * directories.
     */
    @After
    fun tearDown() {
        StartedApp.stop()
        forgetFileRoots()
    }

    /** FileProvider keeps the roots it found (a test's own directories) for the JVM's life. */
    private fun forgetFileRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * Set only by openMap; fromHome clicks on it, so every test that uses fromHome must call
     * openMap first.
     */
    private lateinit var intro: IntroActivity

    private fun openMap(): CumulativeMapFeatureActivity {
        intro = StartedApp.start()
        click(intro, "Mapa parku")
        val intent = shadowOf(intro).nextStartedActivity
        // Checked before opening, so a wrong target fails here rather than later in the map.
        assertEquals(CumulativeMapFeatureActivity::class.java.name, intent.component?.className)
        // Services the screen started are run after it opens, before the test reads the map.
        return StartedApp.open(CumulativeMapFeatureActivity::class.java, intent).also { runServices() }
    }

    /** The stand-in map the screen draws on, and what it holds (markers, polylines, tile overlays...). */
    private fun map(activity: CumulativeMapFeatureActivity) =
        MapView::class.java.getDeclaredField("map").apply { isAccessible = true }.get(find(activity.window.decorView, MapView::class.java)) as GoogleMap

    /**
     * Reads a private field by name via reflection; callers cast the result to Map and count its
     * entries.
     */
    private fun GoogleMap.held(name: String): Any = GoogleMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /**
     * Current destination of the map screen's own nav host, or null when it has none.
     */
    private fun destination(activity: CumulativeMapFeatureActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun theMapShowsPlacesAndTripsAndOpensItsFiltersAndRouteFinding() {
        val activity = openMap()
        val map = map(activity)
        // Six places in clusters and single markers, the five trip segments as lines, the park's tiles.
        until { (map.held("polylines") as Map<*, *>).size.takeIf { it == 5 } }
        // Only more than one marker is required, since the exact count is not asserted.
        assertTrue((map.held("markers") as Map<*, *>).size > 1)
        assertEquals(1, (map.held("tileOverlays") as Map<*, *>).size)
        // Zoom above 12 means the camera moved to the park rather than staying at a wide default.
        assertTrue(map.cameraPosition.zoom > 12)

        activity.findViewById<View>(R.id.filter_poi_button).performClick()
        idle()
        // The filter button leads to the modifiers list inside the map's nav host.
        assertEquals(R.id.mapModifiersListFragment, destination(activity))

        // Route finding opens from the toolbar and will not start without its points.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back pops the filters so the toolbar's navigate button is reachable again.
        idle()
        activity.findViewById<View>(R.id.navigate_button).performClick()
        idle()
        assertEquals(R.id.findRouteFragment, destination(activity))
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        // With no points picked, starting shows the start error toast.
        assertEquals(activity.getString(R.string.msg_to_start_error), ShadowToast.getTextOfLatestToast())
    }

    /** Types [query] for the label [labelId] in the route panel's search and picks the result named [name]. */
    private fun pick(activity: CumulativeMapFeatureActivity, labelId: Int, query: String, name: String) {
        // Tapping the label opens the global search, where the query is then typed.
        activity.findViewById<View>(labelId).performClick()
        idle()
        (find(activity.findViewById(R.id.global_search), EditText::class.java) as EditText).setText(query)
        // Waits until the search results contain the wanted name before clicking it.
        until { activity.findViewById<View>(R.id.global_search).takeIf { StartedApp.words(it).contains(name) } }
        click(activity, name)
    }

    /**
     * All words shown in the view with the given id.
     */
    private fun label(activity: CumulativeMapFeatureActivity, id: Int) = StartedApp.words(activity.findViewById<View>(id))

    /** The route sheet once it shows a route: its length, duration, ascent and descent. */
    private fun sheet(activity: CumulativeMapFeatureActivity): List<String> = until {
        // The sheet counts as ready only when it is visible and the length view is visible with
        // text; until then sheet keeps polling. It returns the length, duration, ascent and
        // descent texts in that order.
        val length = activity.findViewById<TextView>(R.id.trip_length)
        listOf(R.id.trip_length, R.id.trip_duration, R.id.trip_ascent, R.id.trip_descent).map { label(activity, it).joinToString() }
            .takeIf { activity.findViewById<View>(R.id.bottom_sheet).visibility == View.VISIBLE && length.visibility == View.VISIBLE && length.text.isNotEmpty() }
    }

    /** Opens route finding from the map's toolbar and picks the observatory and the rose garden. */
    private fun pickPoints(activity: CumulativeMapFeatureActivity) {
        // Waits for the five trip polylines, so the map has loaded before the toolbar is used.
        until { (map(activity).held("polylines") as Map<*, *>).size.takeIf { it == 5 } }
        activity.findViewById<View>(R.id.navigate_button).performClick()
        idle()
        // Partial queries are typed; the full names are clicked among the results.
        pick(activity, R.id.find_route_start_label, "Obserw", "Obserwatorium")
        pick(activity, R.id.find_route_end_label, "Ogród", "Ogród różany")
    }

    /**
     * Number of entries in the elevation chart's first data set.
     */
    private fun chartPoints(activity: CumulativeMapFeatureActivity) =
        (find(activity.findViewById(R.id.elevation_chart_view), LineChart::class.java) as LineChart).data.getDataSetByIndex(0).entryCount

    /**
     * Clicks the label on the intro screen and opens the AppActivity it starts.
     */
    private fun fromHome(label: String): AppActivity {
        click(intro, label)
        return StartedApp.open(AppActivity::class.java, shadowOf(intro).nextStartedActivity)
    }

    /**
     * Laid out 4000 pixels high with EXACTLY specs so the list creates more rows than a
     * screen-high layout would.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun routesAreFoundBetweenPickedPointsOnFootAndByBikeAndOnlineForTheFavourites() {
        val activity = openMap()
        pickPoints(activity)
        assertTrue(label(activity, R.id.find_route_start_label).contains("Obserwatorium"))
        // Swapping exchanges the start and end points, checked on both labels.
        activity.findViewById<View>(R.id.find_route_swap).performClick()
        idle()
        assertTrue(label(activity, R.id.find_route_start_label).contains("Ogród różany"))
        assertTrue(label(activity, R.id.find_route_end_label).contains("Obserwatorium"))
        // Both points are set, so the start is no longer refused: the segment graph gives the routes.
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        // The sheet opens on the bike's route.
        val bike = sheet(activity)
        // No toast: with both points set the start is not refused.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // Worked check: the length ends in "m" and the duration in "min".
        assertTrue(bike[0].endsWith("m") && bike[1].endsWith("min"))
        assertTrue(bike[2].startsWith(activity.getString(R.string.msg_ascent_text) + ": "))
        assertTrue(chartPoints(activity) > 1)
        // A found route has no description; no rolls trip joins these points, so that mode is refused.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.route_description).visibility)
        // Rolls is disabled while walk stays enabled.
        assertTrue(!activity.findViewById<View>(R.id.rolls).isEnabled && activity.findViewById<View>(R.id.walk).isEnabled)
        activity.findViewById<View>(R.id.walk).performClick()
        idle()
        val foot = sheet(activity)
        // The walk route gives different figures from the bike route.
        assertTrue(bike != foot)
        activity.findViewById<View>(R.id.bike).performClick()
        idle()
        // Switching back to bike restores exactly the first figures.
        assertEquals(bike, sheet(activity))

        // The online route finder: the favourites' walk through two favourite places opens the map with its route.
        for (name in listOf("Obserwatorium", "Ogród różany")) {
            // Each loop opens a fresh places screen from the intro.
            val places = fromHome("Atrakcje")
            // Waits for more than one place, then lays the list out so its rows exist.
            val list = laidOut(until { places.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } })
            (0 until list.childCount).map { list.getChildAt(it) }.first { StartedApp.words(it).first() == name }.performClick()
            idle()
            // The favourites button is found in the same activity, so the place detail opens
            // inside it.
            places.findViewById<View>(R.id.place_favourites_button).performClick()
            idle()
        }
        val favourites = fromHome("Planer")
        // Both favourites must be listed before the walk is asked for.
        until { favourites.findViewById<RecyclerView>(R.id.favourites_place_list).adapter?.itemCount?.takeIf { it == 2 } }
        favourites.findViewById<View>(R.id.navigate_foot).performClick()
        idle()
        // The walk opens the map from the favourites screen's started intent.
        val online = StartedApp.open(CumulativeMapFeatureActivity::class.java, shadowOf(favourites).nextStartedActivity)
        assertTrue(sheet(online)[1].endsWith("min"))
        // On this online route the walk mode button is gone.
        assertEquals(View.GONE, online.findViewById<View>(R.id.walk).visibility)
    }

    @Test
    @Config(shadows = [ShadowPdfDocument::class])
    fun aFoundRouteIsSavedSharedDownloadedExportedAndOpenedFromTheSavedTrips() {
        val activity = openMap()
        pickPoints(activity)
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        // Waits for the first route before saving.
        sheet(activity)

        // Saving asks for a name and refuses an empty one.
        activity.findViewById<View>(R.id.save_route_button).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.save_button).performClick()
        // An empty name is refused with a toast and the dialog stays usable.
        assertEquals(activity.getString(R.string.route_name_cannot_be_empty), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<TextInputEditText>(R.id.route_name).setText("Do ogrodu")
        dialog.findViewById<View>(R.id.save_button).performClick()
        idle()

        activity.findViewById<View>(R.id.share_route_button).performClick()
        idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text inside the chooser's wrapped intent starts with "http".
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("http"))

        // The GPX file goes to Downloads, with a notification that opens them.
        val app = RuntimeEnvironment.getApplication()
        // Registering DownloadsProvider under the MediaStore authority makes download inserts land
        // in its rows.
        val downloads = Robolectric.setupContentProvider(DownloadsProvider::class.java, MediaStore.AUTHORITY)
        val file = ByteArrayOutputStream()
        // Writes to this exact Downloads URI, with id 1 appended, are captured in file.
        shadowOf(app.contentResolver).registerOutputStream(
            Uri.withAppendedPath(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "1"), file
        )
        activity.findViewById<View>(R.id.gpx_button).performClick()
        // Saving is finished only when the success toast shows.
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.saved_successfully) } }
        assertEquals("application/gpx+xml", downloads.rows.values.single().getAsString(MediaStore.Downloads.MIME_TYPE))
        // Splitting on "<trkpt" gives n+1 pieces for n track points, so more than two pieces means
        // at least two points.
        assertTrue(file.toString().split("<trkpt").size > 2)
        // A notification whose title ends in ".gpx" was posted.
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.any {
            it.extras.getString("android.title")!!.endsWith(".gpx")
        })

        // Export to PDF: the map's picture and the route go to the export screen, which sends the file.
        forgetFileRoots()
        activity.findViewById<View>(R.id.export_route_button).performClick()
        until { destination(activity).takeIf { it == R.id.exportToPdfMapFragment } }
        // This save button is on the export screen; it sends the PDF.
        activity.findViewById<View>(R.id.save_button).performClick()
        val pdf = shadowOf(activity).nextStartedActivity
        // Action and MIME type are compared together as one pair.
        assertEquals(Intent.ACTION_SEND to "application/pdf", pdf.action to pdf.type)

        // The saved trips (home's shortcut) list the route, open it on the map and delete it by a swipe.
        val saved = fromHome(activity.getString(R.string.saved_trips))
        // Waits for exactly one saved route, then lays the list out.
        val list = laidOut(until { saved.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.adapter?.itemCount == 1 } })
        assertTrue(StartedApp.words(list).contains("Do ogrodu"))
        // Tapping the saved route starts the map activity opened on the next line.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val shown = StartedApp.open(CumulativeMapFeatureActivity::class.java, shadowOf(saved).nextStartedActivity)
        sheet(shown)
        // Only a saved route offers editing.
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.edit_route_button).visibility)
        // Edited, it comes back in the panel from its start, the observatory.
        shown.findViewById<View>(R.id.edit_route_button).performClick()
        idle()
        // The start label shows the observatory's coordinates in the library's geographic format.
        assertTrue(label(shown, R.id.find_route_start_label).contains(pl.norririo.library.latLngAlt.LatLng.toGeographicCoordinateFormat(50.2892, 18.9831)))
        // ItemTouchHelper attaches itself as an item decoration; the single one found is the swipe
        // handler.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The swipe is done by calling the private callback's onSwiped directly with LEFT.
        ReflectionHelpers.getField<ItemTouchHelper.Callback>(swipe, "mCallback").onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        idle()
        val again = fromHome(activity.getString(R.string.saved_trips))
        // Reopening the saved trips shows the empty-list view once the route is deleted.
        until { again.findViewById<View>(R.id.empty_list).takeIf { it.visibility == View.VISIBLE } }
    }
}
