/*
 * Drives the find-route top panel fragment inside a Robolectric host activity that serves as both
 * of its ports. Koin supplies a view model built from a stub search source, and a recording map
 * stands in for the map. Each test clicks labels, types into the embedded global search, picks
 * rows and pulls items from the options menu. It then checks the labels, the markers on the map,
 * the camera updates and the RouteSpecification passed to startNavigation. Search results and
 * location lookups finish asynchronously, so every step is followed by settle, which pumps the
 * main looper. Koin must be started before the activity and fragment are built, and it is stopped
 * after each test.
 */
package pl.norririo.library.findRoutePanelUiLibrary

import android.Manifest
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.coneys.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.DefaultFindRouteMarkers
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.tile.MapTileType
import pl.norririo.library.globalSearchUiLibrary.R as SearchR

@RunWith(RobolectricTestRunner::class)
class FindRouteTopPanelTest {

    /** Keeps the markers it shows and the camera moves it is asked for. */
    class RecordingMap : MapView<Bitmap> {
        /**
         * Positions of the markers currently on the map, in the order they were added;
         * removeMarker takes out the first equal position.
         */
        val shown = mutableListOf<LatLng>()
        /**
         * Every camera update received, duplicates included, so a test can detect repeated moves.
         */
        val cameraUpdates = mutableListOf<CameraPositionUpdate>()
        /**
         * The engine is a dynamic proxy that handles only addMarker, removeMarker and
         * updateCamera. Any other engine call throws, which makes the test fail. addMarker returns
         * a Marker whose last argument is the marker count after it was added.
         */
        @Suppress("UNCHECKED_CAST")
        private val engine = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MapEngine::class.java)) { _, method, args ->
            when (method.name) {
                "addMarker" -> (args[0] as MarkerOptions<*>).let { shown += it.position; Marker(it.position, 1, 1, it.anchorType, null, shown.size.toLong()) }
                "removeMarker" -> shown.remove((args[0] as Marker).coordinates).let { Unit }
                "updateCamera" -> cameraUpdates.add(args[0] as CameraPositionUpdate).let { Unit }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as MapEngine<Bitmap>
        /**
         * Returns the engine at once, so no map loading is simulated.
         */
        override suspend fun waitForEngine() = engine
        /**
         * Runs the block synchronously on the caller's thread, so markers and camera moves are
         * recorded before the next assertion.
         */
        override fun postOnMap(mapRunnable: (MapEngine<Bitmap>) -> Unit) = mapRunnable(engine)
        /**
         * Throws, so the panel paths covered by these tests must not ask for the visible bounds.
         */
        override fun getVisibleBounds(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int): MapBounds = throw UnsupportedOperationException()
        override suspend fun loadMapAndWait() = Unit
        /**
         * Invokes the callback immediately, as if the map were already loaded.
         */
        override fun loadMapAsync(callback: () -> Unit) = callback()
        override suspend fun setBaseTile(mapTileType: MapTileType) = Unit
    }

    /**
     * The activity implements both panel ports and returns itself as mapPort, so markers and the
     * camera all reach the same recording map.
     */
    class HostActivity : AppCompatActivity(), FindRoutePanelPort, FindRoutePanelMapPort {
        val map = RecordingMap()
        /**
         * Every RouteSpecification the panel starts is kept here, and tests use its size to check
         * whether a start was refused.
         */
        val started = mutableListOf<RouteSpecification>()
        override val mapPort: FindRoutePanelMapPort get() = this
        override val findRouteMarkers: FindRouteMarkers by lazy { DefaultFindRouteMarkers(this, map) }
        override val findRouteMapCamera by lazy { FindRouteMapCamera(map) }
        override fun startNavigation(routeSpecification: RouteSpecification) {
            started += routeSpecification
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The Material theme is set before super.onCreate, so the Material widgets in the
            // panel inflate with a compatible theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Four places with distinct coordinates; assertions compare coordinate pairs against these
     * values.
     */
    private val places = listOf(
        SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.28, 18.99), "Lake"),
        SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.27, 18.98), "Old mill"),
        SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.29, 19.01), "Tower"),
        SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.30, 19.02), "Bridge")
    )

    /** The default entries, then the places whose name holds the query. */
    private val source = object : SourceFactory, SearchSource {
        // The factory returns itself, so the factory and the source are a single object.
        override fun create() = this
        // MyLocation and SelectFromMap come first for every clause. An empty clause matches every
        // place because any string contains "". For example, "lak" keeps only Lake and "mill"
        // keeps only Old mill.
        override suspend fun query(clause: String, limit: Limit): List<SearchResult> =
            listOf(SearchNavigationResult.Location.MyLocation, SearchNavigationResult.SelectFromMap) +
                    places.filter { it.name.contains(clause, ignoreCase = true) }
    }

    private lateinit var activity: HostActivity
    private lateinit var fragment: FindRouteTopPanelFragment
    /**
     * A getter, so every access reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Koin is started before the activity and fragment exist, with one view model definition
        // wired to the stub source and a real Android location provider.
        startKoin {
            modules(module {
                viewModel {
                    FindRouteTopPanelViewModel(
                        AndroidLocationProvider(LocationRequest.create(), CoroutinePermissions.instance),
                        SearchRepositoryAssembler().withSource(source, NoLimit).create()
                    )
                }
            })
        }
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        fragment = FindRouteTopPanelFragment()
        // commitNow attaches the fragment synchronously, so requireView works as soon as this
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // One settle lets the work the fragment queued at startup run before a test begins.
        settle()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs up to 100 rounds, each advancing the main looper by 50 ms of fake time and then
     * sleeping 2 ms of real time so background work can post results. It returns early once until
     * is true. With the default condition it always runs all 100 rounds, which is 5 s of looper
     * time and at least 200 ms of real time.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return
            Thread.sleep(2)
        }
    }

    private fun view(id: Int): View = fragment.requireView().findViewById(id)
    /**
     * Each panel label contains the search library's label text view, and this reads its text.
     */
    private fun labelText(id: Int) = view(id).findViewById<TextView>(SearchR.id.query_label_text).text.toString()
    /**
     * Only the RecyclerView's current child views are read, so a row counts only once it has been
     * laid out.
     */
    private fun searchRows(): List<View> = view(R.id.global_search).findViewById<RecyclerView>(SearchR.id.global_search_result_list)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun View.rowName() = findViewById<TextView>(SearchR.id.row_search_result_name).text.toString()

    /** Opens the search over the label, types the query and picks the row named [name]. */
    private fun pick(labelId: Int, query: String, name: String) {
        // Clicking a label opens the shared global search for that label.
        view(labelId).performClick()
        settle()
        view(R.id.global_search).findViewById<EditText>(SearchR.id.query_edit_text_view).setText(query)
        // Waits until a row with the wanted name has been bound, because query results arrive
        // asynchronously.
        settle { searchRows().any { it.rowName() == name } }
        // first throws if the row never appeared within the settle rounds, which fails the test.
        searchRows().first { it.rowName() == name }.performClick()
        settle()
    }

    /**
     * Converts to a Pair so coordinates can be compared with plain equality.
     */
    private fun LatLng.pair() = latitude to longitude

    @Test
    fun startAndEndPickedSwappedAndStopsAddedGiveTheRouteToThePort() {
        // "lak" and "mill" each match exactly one place, so the wanted row is unambiguous.
        pick(R.id.find_route_start_label, "lak", "Lake")
        pick(R.id.find_route_end_label, "mill", "Old mill")
        assertEquals("Lake", labelText(R.id.find_route_start_label))
        // Picking a row closes the search overlay.
        assertFalse(view(R.id.global_search).isShown)
        // One marker per filled label, in the order picked: start (Lake) and then end (Old mill).
        assertEquals(listOf(50.28 to 18.99, 50.27 to 18.98), activity.map.shown.map { it.pair() })

        // Swap exchanges the start and end labels along with their points.
        view(R.id.find_route_swap).performClick()
        settle()
        assertEquals("Old mill", labelText(R.id.find_route_start_label))
        assertEquals("Lake", labelText(R.id.find_route_end_label))

        // Each click takes the options menu's first item, which adds a stop label; after two
        // rounds, stops 1 and 2 and their delete buttons are shown.
        repeat(2) {
            view(R.id.find_route_options).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // The menu listener is called directly, because the shadow popup does not deliver item
            // clicks by itself.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
            settle()
        }
        assertTrue(view(R.id.find_route_additional_label_2).isShown && view(R.id.find_route_additional_delete_2).isShown)
        // The swap button is hidden once stops exist.
        assertFalse(view(R.id.find_route_swap).isShown)
        pick(R.id.find_route_additional_label_1, "tow", "Tower")
        pick(R.id.find_route_additional_label_2, "bri", "Bridge")

        view(R.id.find_route_start_button).performClick()
        // single() also asserts that exactly one route was started.
        val route = activity.started.single()
        // After the swap the start is Old mill and the end is Lake, and the stops keep their label
        // order: Tower, then Bridge.
        assertEquals(50.27 to 18.98, route.startPoint.pair())
        assertEquals(listOf(50.29 to 19.01, 50.30 to 19.02), route.additionalPoints.map { it.pair() })
        assertEquals(50.28 to 18.99, route.endPoint.pair())
        // Markers follow the labels; the camera moved once per new set of points
        assertEquals(4, activity.map.shown.size)
        // Equal to its distinct version only if no camera update was sent twice; this relies on
        // CameraPositionUpdate equality.
        assertEquals(activity.map.cameraUpdates.distinct(), activity.map.cameraUpdates)
    }

    @Test
    fun myLocationIsLookedUpAndAMissingPermissionKeepsTheRouteFromStarting() {
        // With the permission granted, GPS enabled and a last known fix, the location provider has
        // a position to report.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.26
            longitude = 19.0
            time = 1000
        })
        // An empty query lists every row, including MyLocation, whose row text is the my_location
        // string.
        pick(R.id.find_route_start_label, "", app.getString(R.string.my_location))
        pick(R.id.find_route_end_label, "lake", "Lake")
        // The location lookup is asynchronous, so the test waits until the start label shows the
        // my-location text.
        settle { labelText(R.id.find_route_start_label) == app.getString(R.string.my_location) }
        view(R.id.find_route_start_button).performClick()
        // The start point is the last known fix set above.
        assertEquals(50.26 to 19.0, activity.started.single().startPoint.pair())

        // the harmless mistake: no permission. The label says so and the route does not start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        pick(R.id.find_route_end_label, "", app.getString(R.string.my_location))
        // The end label switches to the permission-denied message once the lookup fails.
        settle { labelText(R.id.find_route_end_label) == app.getString(R.string.msg_location_permission_denied) }
        assertEquals(app.getString(R.string.msg_location_permission_denied), labelText(R.id.find_route_end_label))
        view(R.id.find_route_start_button).performClick()
        // Starting is refused with a toast.
        assertEquals(app.getString(R.string.msg_to_start_error), ShadowToast.getTextOfLatestToast())
        // Still only the first route, so the refused start called startNavigation no further time.
        assertEquals(1, activity.started.size)
    }

    @Test
    fun mapPointsFillOnlyLabelsWaitingForThemAndDescriptionsFillTheLabels() {
        // The view model is driven directly to simulate map clicks and descriptions from the
        // activity.
        val model = fragment.model
        val clicked = SearchNavigationResult.CustomSearchResult(LatLngAlt.create(50.25, 18.97), "N 50°15′ E 18°58′")
        // Returns false while no label is waiting for a map point, so the click is not used.
        assertFalse(model.selectResultFromMap(clicked))

        // Picking the SelectFromMap row leaves the end label waiting for a point from the map.
        pick(R.id.find_route_end_label, "", app.getString(R.string.select_point))
        assertEquals(app.getString(R.string.select_point), labelText(R.id.find_route_end_label))
        // True means the waiting label took the point; its name then becomes the label text.
        assertTrue(model.selectResultFromMap(clicked))
        settle()
        assertEquals(clicked.name, labelText(R.id.find_route_end_label))
        // False again, because the end label stopped waiting once it was filled.
        assertFalse(model.selectResultFromMap(clicked))

        // A description from the activity: start, stops (as many as there are labels), end
        model.applyDescription(FindRoutePanelDataDescription(places[0], listOf(places[2]), places[1]))
        settle()
        assertEquals(listOf("Lake", "Tower", "Old mill"),
            listOf(R.id.find_route_start_label, R.id.find_route_additional_label_1, R.id.find_route_end_label).map(::labelText))
        // deleting a stop hides it and drops its point
        view(R.id.find_route_additional_delete_1).performClick()
        settle()
        assertFalse(view(R.id.find_route_additional_label_1).isShown)
        view(R.id.find_route_start_button).performClick()
        assertTrue(activity.started.single().additionalPoints.isEmpty())

        // reset clears every label and removes all markers from the map.
        model.reset()
        settle()
        assertEquals("", labelText(R.id.find_route_start_label))
        assertTrue(activity.map.shown.isEmpty())
    }
}
