package pl.norririo.treespot.parkSlaski

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import org.robolectric.shadows.ShadowToast
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.parkSlaski.service.BackgroundTaskService
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapFeatureActivity

/** The map's jobs from the start: the drawer's "Mapa parku" opens CumulativeMapFeatureActivity. */
@RunWith(RobolectricTestRunner::class)
class MapFromStartTest {

    @After
    fun tearDown() = StartedApp.stop()

    private fun openMap(): CumulativeMapFeatureActivity {
        val intro = StartedApp.start()
        click(intro, "Mapa parku")
        val intent = shadowOf(intro).nextStartedActivity
        assertEquals(CumulativeMapFeatureActivity::class.java.name, intent.component?.className)
        return StartedApp.open(CumulativeMapFeatureActivity::class.java, intent).also { runServices() }
    }

    /** Runs the background services the app started (the router is built in one), as the system would. */
    private fun runServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className == BackgroundTaskService::class.java.name)
                Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1)
            idle()
        }
    }

    private fun find(view: View, type: Class<*>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** The stand-in map the screen draws on, and what it holds (markers, polylines, tile overlays...). */
    private fun map(activity: CumulativeMapFeatureActivity) =
        MapView::class.java.getDeclaredField("map").apply { isAccessible = true }.get(find(activity.window.decorView, MapView::class.java)) as GoogleMap

    private fun GoogleMap.held(name: String): Any = GoogleMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private fun destination(activity: CumulativeMapFeatureActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun theMapShowsPlacesAndTripsAndOpensItsFiltersAndRouteFinding() {
        val activity = openMap()
        val map = map(activity)
        // Six places in clusters and single markers, the five trip segments as lines, the park's tiles.
        until { (map.held("polylines") as Map<*, *>).size.takeIf { it == 5 } }
        assertTrue((map.held("markers") as Map<*, *>).size > 1)
        assertEquals(1, (map.held("tileOverlays") as Map<*, *>).size)
        assertTrue(map.cameraPosition.zoom > 12)

        activity.findViewById<View>(R.id.filter_poi_button).performClick()
        idle()
        assertEquals(R.id.mapModifiersListFragment, destination(activity))

        // Route finding opens from the toolbar and will not start without its points.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.findViewById<View>(R.id.navigate_button).performClick()
        idle()
        assertEquals(R.id.findRouteFragment, destination(activity))
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        assertEquals(activity.getString(R.string.msg_to_start_error), ShadowToast.getTextOfLatestToast())
    }

    /** Types [query] for the label [labelId] in the route panel's search and picks the result named [name]. */
    private fun pick(activity: CumulativeMapFeatureActivity, labelId: Int, query: String, name: String) {
        activity.findViewById<View>(labelId).performClick()
        idle()
        (find(activity.findViewById(R.id.global_search), EditText::class.java) as EditText).setText(query)
        until { activity.findViewById<View>(R.id.global_search).takeIf { StartedApp.words(it).contains(name) } }
        click(activity, name)
    }

    private fun label(activity: CumulativeMapFeatureActivity, id: Int) = StartedApp.words(activity.findViewById<View>(id))

    @Test
    fun routePointsArePickedFromTheSearchAndSwapped() {
        val activity = openMap()
        until { (map(activity).held("polylines") as Map<*, *>).size.takeIf { it == 5 } }
        activity.findViewById<View>(R.id.navigate_button).performClick()
        idle()
        pick(activity, R.id.find_route_start_label, "Obserw", "Obserwatorium")
        pick(activity, R.id.find_route_end_label, "Ogród", "Ogród różany")
        assertTrue(label(activity, R.id.find_route_start_label).contains("Obserwatorium"))
        activity.findViewById<View>(R.id.find_route_swap).performClick()
        idle()
        assertTrue(label(activity, R.id.find_route_start_label).contains("Ogród różany"))
        assertTrue(label(activity, R.id.find_route_end_label).contains("Obserwatorium"))
        // Both points are set, so the start is no longer refused.
        activity.findViewById<View>(R.id.find_route_start_button).performClick()
        idle()
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }
}
