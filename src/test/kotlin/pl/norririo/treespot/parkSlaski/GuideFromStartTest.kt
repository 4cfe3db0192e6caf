/*
 * Walks the guide's screens from the home screen under Robolectric, against the seeded guide data:
 * lists, filters, details, favourites, news, events and pages. Before each test MediaPlayer is set
 * to accept any source and the app is started; after each it is stopped. The helpers find views by
 * their text and lay lists out at a fixed size so their rows exist. They poll with waitFor or
 * until, idling between checks, and fail with the words shown on screen. Tests that need distances
 * or on-trip navigation first give the device a position and run the start's background service,
 * which makes the router.
 */
package pl.norririo.treespot.parkSlaski

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.panorama_view.PanoramaView
import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.parkSlaski.service.BackgroundTaskService
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.guideUi.trip.detail.TripMapFragment
import pl.norririo.treespot.treespotCommon.gallery.GalleryActivity
import android.app.Activity
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.open
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.parkSlaski.StartedApp.words
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapFeatureActivity

/** The guide's jobs from the start: home (shortcuts, drawer) -> lists, filters, details, pages, on the seeded guide. */
@RunWith(RobolectricTestRunner::class)
class GuideFromStartTest {
    /**
     * Set in start() before each test. Every screen is reached from it.
     */
    private lateinit var intro: IntroActivity

    @Before
    fun start() {
        // The device plays any audio file it gets.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        intro = StartedApp.start()
    }

    @After
    fun tearDown() = StartedApp.stop()

    private fun fromHome(label: String): AppActivity {
        // Taps [label] on the home screen and opens the AppActivity it starts.
        click(intro, label)
        return started(intro)
    }

    /**
     * Opens as AppActivity the next start intent recorded for [from], and removes that intent from
     * the record.
     */
    private fun started(from: Activity): AppActivity = open(AppActivity::class.java, shadowOf(from).nextStartedActivity)

    /**
     * Returns and removes the next start intent recorded for [from].
     */
    private fun nextStarted(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** The first words of each row of the list [id] (its name), all rows laid out. */
    private fun rows(activity: Activity, id: Int): List<String> {
        // A missing list fails with the words the screen shows, not with a null error.
        val list = activity.findViewById<RecyclerView>(id) ?: throw AssertionError("No list on: " + shown(activity))
        // Measured and laid out at exactly 1080 × 8000 px, so the RecyclerView creates views for
        // every row that fits in that height before its children are read.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // A row with no words makes first() throw.
        return (0 until list.childCount).map { words(list.getChildAt(it)).first() }
    }

    private fun rowsBecome(activity: Activity, id: Int, expected: List<String>) =
        waitFor({ "Expected rows $expected, shown: " + rows(activity, id) }) { runCatching { rows(activity, id) }.getOrNull() == expected }

    private fun clickRow(activity: Activity, id: Int, name: String) {
        val list = activity.findViewById<RecyclerView>(id)!!
        // Lays the rows out first, so the row to click exists as a child view. It fails when no
        // row's first word is [name].
        rows(activity, id)
        (0 until list.childCount).map { list.getChildAt(it) }.first { words(it).first() == name }.performClick()
        idle()
    }

    private fun search(activity: Activity, query: String) {
        // The visible bottom app bar is taken, because a screen can hold more than one.
        val appBar = findView(activity.window.decorView) { it is BottomAppBar && it.isShown } as BottomAppBar
        (appBar.menu.findItem(R.id.app_bar_search).actionView as SearchView).setQuery(query, false)
        idle()
    }

    /** Clicks [text] once the screen (a filter screen loading its choices) shows it. */
    private fun tap(activity: Activity, text: String) {
        // Waits until the text is shown, because filter screens load their choices after opening.
        assertShows(activity, text)
        click(activity, text)
    }

    /** Ticks or unticks the box of the filter screen's category row [name]. */
    private fun tick(activity: Activity, name: String) {
        assertShows(activity, name)
        // findViewsWithText also matches texts that only contain [name], so only a TextView whose
        // text equals [name] is kept. Its checkbox is looked for inside that TextView's parent.
        val text = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.first { (it as? TextView)?.text == name }
        findView(text.parent as View) { it is CheckBox }!!.performClick()
        idle()
    }

    /** Drags the [handle] of the range picker [picker] to [fraction] of its bar, as a finger does. */
    private fun drag(activity: Activity, picker: Int, handle: Int, fraction: Double) {
        val bar = activity.findViewById<View>(picker)!!
        val knob = bar.findViewById<View>(handle)!!
        // Down, move and up are sent to the handle itself, each with time 0.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // The touch's x is taken from where the handle is now, as the finger's is.
            val x = (knob.width / 2 + fraction * (bar.width - knob.width)).toFloat() - knob.left - knob.translationX
            knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, knob.height / 2f, 0))
        }
        idle()
    }

    /** The user's device knows its position (by the rose garden unless told otherwise). */
    private fun userAt(lat: Double = 50.2838, lon: Double = 18.9773) {
        // Location permissions are granted first, then a GPS fix with the current time is
        // simulated at the given coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })
    }

    /** The device runs the background service the splash started: it makes the router trips are drawn from. */
    private fun withRouter() {
        // The next recorded service is the one the start began. Run by hand, it must leave the
        // app's router alive within 10 s.
        Robolectric.buildService(BackgroundTaskService::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService).create().startCommand(0, 1)
        waitFor({ "no router" }) { TreespotApplication.controlledRouter.isAlive() }
    }

    /**
     * Depth-first and pre-order: the root is tested before its children, and the first match wins.
     */
    private fun findView(root: View, test: (View) -> Boolean): View? = when {
        test(root) -> root
        root is android.view.ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findView(root.getChildAt(it), test) }.firstOrNull()
        else -> null
    }

    /**
     * The screen's words joined into one line for failure messages.
     */
    private fun shown(activity: Activity) = words(activity).joinToString(" | ")

    /** Waits up to 10 s for [test]; fails with [what] otherwise. */
    private fun waitFor(what: () -> String, test: () -> Boolean) {
        // The condition is checked before each idle round. [what] is built only when the 10 s have
        // passed.
        val end = System.currentTimeMillis() + 10_000
        while (!test()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what())
            idle(1)
        }
    }

    private fun assertShows(activity: Activity, vararg texts: String) =
        waitFor({ "Expected ${texts.toList()} in: " + shown(activity) }) { words(activity).map { it.trim() }.containsAll(texts.toList()) }

    private fun fragments(activity: AppActivity): List<Fragment> {
        // Each fragment is listed before its children, recursively through the child fragment
        // managers.
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::all)
        return activity.supportFragmentManager.fragments.flatMap(::all)
    }

    /**
     * The data of the first WebView's last loadDataWithBaseURL call. until waits while there is no
     * WebView or no data yet.
     */
    private fun webText(activity: Activity): String = until {
        (findView(activity.window.decorView) { it is WebView } as WebView?)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
    }

    @Test
    fun `places - attractions and gastronomy from home, all from the drawer, searched, filtered, sorted, on the map`() {
        // The attractions list starts with these five places in this order.
        val attractions = fromHome("Atrakcje")
        val all = listOf("Obserwatorium", "Ogród różany", "Kawiarnia przy stawie", "Stacja kolejki Wschód", "Stacja kolejki Zachód")
        rowsBecome(attractions, R.id.recycler_view, all)
        search(attractions, "stacja")
        rowsBecome(attractions, R.id.recycler_view, listOf("Stacja kolejki Wschód", "Stacja kolejki Zachód"))
        // A search nothing matches: the empty list's label.
        search(attractions, "zzz")
        rowsBecome(attractions, R.id.recycler_view, emptyList())
        assertTrue(attractions.findViewById<View>(R.id.empty_list)!!.isShown)
        search(attractions, "")
        rowsBecome(attractions, R.id.recycler_view, all)

        click(attractions, "Filtruj")
        // Free entry with sorting by name leaves the café and the rose garden, in alphabetical
        // order.
        tap(attractions, "Wstęp wolny")
        tap(attractions, "Według nazwy")
        click(attractions, "Pokaż wyniki")
        rowsBecome(attractions, R.id.recycler_view, listOf("Kawiarnia przy stawie", "Ogród różany"))
        // The floating button opens the map screen.
        attractions.findViewById<View>(R.id.fab)!!.performClick()
        assertEquals(CumulativeMapFeatureActivity::class.java.name, nextStarted(attractions).component?.className)

        val gastronomy = fromHome("Gastronomia")
        // Gastronomy lists two places, the café and the bistro, which is not among the
        // attractions.
        rowsBecome(gastronomy, R.id.recycler_view, listOf("Kawiarnia przy stawie", "Bistro Leśne"))
        // The drawer's attractions entry lists every place.
        gastronomy.findViewById<View>(R.id.menu_attractions)!!.performClick()
        val places = started(gastronomy)
        // The drawer's list has six rows: the five attractions plus the bistro.
        assertEquals(6, rows(places, R.id.recycler_view).size)
        // The filter's categories and time to spend.
        click(places, "Filtruj")
        // The gastronomy category with up to an hour to spend leaves only the café.
        tick(places, "Gastronomia")
        tap(places, "do 1 godziny")
        click(places, "Pokaż wyniki")
        rowsBecome(places, R.id.recycler_view, listOf("Kawiarnia przy stawie"))
    }

    @Test
    fun `place detail - content, distance, audio, gallery, favourites, share, navigation and contact shortcuts, related trip and event`() {
        // The position and the router are set up before the list opens, so distances from the user
        // can be shown.
        userAt()
        withRouter()
        val app = fromHome("Atrakcje")
        // The distance from the user, in the list and on the detail.
        waitFor({ shown(app) }) { "728 m" in words(app) }
        clickRow(app, R.id.recycler_view, "Obserwatorium")
        // The detail must show its address, distance, description, entry, visiting time, social
        // links, the event held there and both trips that pass it.
        assertShows(app, "Obserwatorium", "Aleja Gwiezdna 5", "728 m", "Kopuła z teleskopem i pokazy nieba.", "Wstęp: Wstęp płatny",
            "Czas zwiedzania: 1-2 godziny", "https://www.instagram.com/park.guide.example/", "https://www.facebook.com/ParkObserwatorium",
            "Nocne obserwacje nieba", "Pętla wokół stawu", "Szlak obserwatorium")

        // The audio guide in the app's language plays.
        app.findViewById<View>(R.id.play_pause_button)!!.performClick()
        idle()
        assertEquals(app.getString(R.string.pause2), app.findViewById<View>(R.id.play_pause_button)!!.contentDescription)

        // After the favourite is added, the share button must have an image before it is clicked.
        app.findViewById<View>(R.id.place_favourites_button)!!.performClick()
        idle()
        assertTrue(app.findViewById<ImageView>(R.id.place_share)!!.drawable != null)
        app.findViewById<View>(R.id.place_share)!!.performClick()
        // Sharing starts a chooser, and the shared text inside its EXTRA_INTENT must start with
        // the guide's address.
        val share = nextStarted(app)
        assertTrue(share.toString(), share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://park-guide.example/"))

        click(app, "Nawiguj")
        // Navigating opens a location whose data ends with the place's coordinates.
        assertTrue(nextStarted(app).data.toString().endsWith("50.2892,18.9831"))
        click(app, "Prowadź po trasach parku")
        assertEquals(CumulativeMapFeatureActivity::class.java.name, nextStarted(app).component?.className)
        click(app, "Mapa")
        assertEquals(CumulativeMapFeatureActivity::class.java.name, nextStarted(app).component?.className)
        click(app, "Odwiedź stronę")
        assertEquals("https://park-guide.example/obserwatorium", nextStarted(app).data.toString())
        click(app, "Zadzwoń")
        assertEquals("tel", nextStarted(app).data?.scheme)

        // A related trip and the event in the place open their details.
        clickRow(app, R.id.relatedRoutes, "Pętla wokół stawu")
        assertShows(app, "Pętla wokół stawu", "Poziom: łatwy")
        app.onBackPressed()
        idle()
        clickRow(app, R.id.events_in_place, "Nocne obserwacje nieba")
        assertShows(app, "Nocne obserwacje nieba", "Obserwatorium", "12 June 2030, 21:00 - 23:30")
        // The event's detail is checked through its fragment's class name.
        assertTrue(fragments(app).any { it.javaClass.simpleName == "EventDetailFragment" })
        app.onBackPressed()
        idle()

        // A photo opens the gallery.
        findView(app.findViewById<View>(R.id.place_photo_pager_container)!!) { it.hasOnClickListeners() }!!.performClick()
        val gallery = open(GalleryActivity::class.java, nextStarted(app))
        assertTrue(gallery.supportFragmentManager.findFragmentById(R.id.fragment_container) != null)
    }

    @Test
    fun `place detail - opening hours, the 360 panorama, the price list, e-mail, and a place with no photo`() {
        val app = fromHome("Atrakcje")
        clickRow(app, R.id.recycler_view, "Ogród różany")
        assertShows(app, "Ogród różany", "Aleja Różana 3")
        // Opening hours: the period of today's date (both periods open at 10:00 on weekends).
        waitFor({ shown(app) }) { words(app).map { it.trim() }.let { "Saturday - Sunday" in it && it.any { w -> w.startsWith("10:00 - ") } } }
        // The 360 photo opens the panorama's detail fragment.
        click(app, "Zdjęcie 360")
        assertTrue(fragments(app).any { it.javaClass.simpleName == "PanoramaDetailFragment" })

        val stations = fromHome("Atrakcje")
        clickRow(stations, R.id.recycler_view, "Stacja kolejki Wschód")
        click(stations, "Cennik")
        assertShows(stations, "Cennik kolejki parkowej")
        // The price list's page must contain the normal ticket at 10 zł.
        assertTrue(webText(stations).contains("Bilet normalny 10 zł"))

        val food = fromHome("Gastronomia")
        clickRow(food, R.id.recycler_view, "Kawiarnia przy stawie")
        click(food, "Napisz e-mail")
        // The e-mail shortcut opens a mailto address for the café.
        assertEquals("mailto:kawiarnia@park-guide.example", nextStarted(food).data.toString())
        food.onBackPressed()
        idle()
        // The bistro has no photo, and its detail must still show its name and description.
        clickRow(food, R.id.recycler_view, "Bistro Leśne")
        assertShows(food, "Bistro Leśne", "Obiady w cieniu drzew.")
    }

    @Test
    fun `trips - the list searched, sorted by length, filtered by category, length and duration, on the map`() {
        val trips = fromHome("Trasy")
        // By default the loop comes before the observatory trail. Sorting by length reverses the
        // two.
        rowsBecome(trips, R.id.recycler_view, listOf("Pętla wokół stawu", "Szlak obserwatorium"))
        search(trips, "szlak")
        rowsBecome(trips, R.id.recycler_view, listOf("Szlak obserwatorium"))
        search(trips, "")
        click(trips, "Filtruj")
        tap(trips, "Według długości")
        click(trips, "Pokaż wyniki")
        rowsBecome(trips, R.id.recycler_view, listOf("Szlak obserwatorium", "Pętla wokół stawu"))
        // A category, then the length range (under 2.3 km), then the duration range alone (over 36 min).
        click(trips, "Filtruj")
        tick(trips, "Trasy piesze")
        click(trips, "Pokaż wyniki")
        rowsBecome(trips, R.id.recycler_view, listOf("Pętla wokół stawu"))
        click(trips, "Filtruj")
        tick(trips, "Trasy piesze")
        // The length range's upper handle at 0.8 of its bar leaves out the 2.9 km loop and keeps
        // the trail.
        drag(trips, R.id.trip_range_picker, R.id.distance_picker_second_touch, 0.8)
        click(trips, "Pokaż wyniki")
        rowsBecome(trips, R.id.recycler_view, listOf("Szlak obserwatorium"))
        click(trips, "Filtruj")
        drag(trips, R.id.trip_range_picker, R.id.distance_picker_second_touch, 1.0)
        // With the full length range back, the duration range's lower handle at 0.8 keeps only the
        // 45 min loop.
        drag(trips, R.id.trip_duration_picker, R.id.distance_picker_first_touch, 0.8)
        click(trips, "Pokaż wyniki")
        rowsBecome(trips, R.id.recycler_view, listOf("Pętla wokół stawu"))
        // A filter no trip matches (no trip has a time to spend): the empty list's label.
        click(trips, "Filtruj")
        // No trip has a time to spend, so this choice empties the list and shows the empty-list
        // label.
        tap(trips, "ponad 2 godziny")
        click(trips, "Pokaż wyniki")
        rowsBecome(trips, R.id.recycler_view, emptyList())
        assertTrue(trips.findViewById<View>(R.id.empty_list)!!.isShown)
        trips.findViewById<View>(R.id.open_map)!!.performClick()
        assertEquals(CumulativeMapFeatureActivity::class.java.name, nextStarted(trips).component?.className)
    }

    @Test
    fun `trip detail - content, photos, places, the map's trace and layers, full screen, navigation on the trip spoken, PDF export`() {
        userAt()
        withRouter()
        val app = fromHome("Trasy")
        clickRow(app, R.id.recycler_view, "Pętla wokół stawu")
        // The loop's level, duration, length and description must be shown, and below them the
        // places it passes.
        assertShows(app, "Pętla wokół stawu", "Poziom: łatwy", "45 min", "2.9 km", "Spacer od ogrodu różanego przez kawiarnię i stację kolejki do obserwatorium.")
        assertShows(app, "Ogród różany", "Kawiarnia przy stawie")
        // A photo opens the gallery.
        findView(app.findViewById<View>(R.id.trip_photo_pager_container)!!) { it.hasOnClickListeners() }!!.performClick()
        idle()
        assertEquals(GalleryActivity::class.java.name, nextStarted(app).component?.className)
        val map = fragments(app).filterIsInstance<TripMapFragment>().single()
        var polylines = 0
        // The map's polylines are counted through reflection inside runOnMap. The trace is drawn
        // once there are four.
        waitFor({ "polylines: $polylines" }) { map.mapView.runOnMap { polylines = ReflectionHelpers.getField<Map<*, *>>(it, "polylines").size }; polylines == 4 }
        // The layers dialog: the trace switched off.
        app.findViewById<View>(R.id.trip_detail_layers_button)!!.performClick()
        idle()
        val layers = ShadowDialog.getLatestDialog() as AlertDialog
        // The layers dialog's first item is toggled and confirmed, and no polyline remains.
        layers.listView.performItemClick(null, 0, 0)
        layers.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor({ "polylines: $polylines" }) { map.mapView.runOnMap { polylines = ReflectionHelpers.getField<Map<*, *>>(it, "polylines").size }; polylines == 0 }

        // The bottom sheet is the FrameLayout with the sliding id. Full screen must hide it.
        val sheet = BottomSheetBehavior.from(findView(app.window.decorView) { it.id == R.id.sliding && it is FrameLayout }!!)
        app.findViewById<View>(R.id.full_screen_button)!!.performClick()
        waitFor({ "sheet ${sheet.state}" }) { sheet.state == BottomSheetBehavior.STATE_HIDDEN }

        // On-trip navigation from the user's place: the next command, the distance left; stopped by its close button.
        click(app, "Nawiguj po trasie")
        // Navigation from the user's place names the café as the next point, 2.8 km on, and shows
        // the panel's hide button.
        assertShows(app, "Kawiarnia przy stawie", "2.8 km", "Ukryj panel")
        // The device has a voice: the next command is spoken once the user walks on to the café.
        val voiceCheck = shadowOf(app).nextStartedActivityForResult.intent
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, voiceCheck.action)
        shadowOf(app).receiveResult(voiceCheck, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, Intent())
        idle()
        // Moving the user makes the next command spoken. The last text spoken must be exactly this
        // command.
        userAt(50.2815, 18.985)
        assertEquals("Ciekawe miejsce za 790 m", until { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText } })
        // The shown close button stops navigation, and the panel's hide button disappears.
        findView(app.window.decorView) { it.id == R.id.close && it.isShown }!!.performClick()
        idle()
        waitFor({ shown(app) }) { "Ukryj panel" !in words(app) }

        click(app, "Eksportuj trasę do PDF")
        // PDF export opens its fragment, checked by the fragment's class name.
        assertTrue(fragments(app).any { it.javaClass.simpleName == "MapExportToPdfFragment" })
    }

    @Test
    fun `favourites - a place and a trip added from their details, by tab, on the map, navigated to, removed by a swipe`() {
        val place = fromHome("Atrakcje")
        clickRow(place, R.id.recycler_view, "Obserwatorium")
        // The place and the trip are added from their own details before the favourites screen
        // opens.
        place.findViewById<View>(R.id.place_favourites_button)!!.performClick()
        val trip = fromHome("Trasy")
        clickRow(trip, R.id.recycler_view, "Pętla wokół stawu")
        trip.findViewById<View>(R.id.trip_favourites_view)!!.performClick()
        idle()

        val favourites = fromHome("Planer")
        // The first tab lists the place; the second tab lists the trip with its 45 min and 2.9 km.
        rowsBecome(favourites, R.id.favourites_place_list, listOf("Obserwatorium"))
        favourites.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        rowsBecome(favourites, R.id.favourites_trip_list, listOf("Pętla wokół stawu"))
        assertTrue(words(favourites.findViewById<View>(R.id.favourites_trip_list)!!).containsAll(listOf("45 min", "2.9 km")))
        favourites.findViewById<View>(R.id.map_icon)!!.performClick()
        assertEquals(CumulativeMapFeatureActivity::class.java.name, nextStarted(favourites).component?.className)
        // On foot to the favourite places: the map with the route from the route finder.
        favourites.findViewById<View>(R.id.navigate_foot)!!.performClick()
        idle()
        assertEquals(CumulativeMapFeatureActivity::class.java.name, nextStarted(favourites).component?.className)
        assertTrue(listOf(R.id.navigate_foot, R.id.navigate_bike).all { favourites.findViewById<ImageView>(it)!!.drawable != null })

        // A favourite opened, then back: the screen has its two tabs again.
        favourites.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(0)!!.select()
        // After a favourite is opened and back is pressed, the screen must still have its two
        // tabs, and the trip list must be shown again.
        clickRow(favourites, R.id.favourites_place_list, "Obserwatorium")
        favourites.onBackPressed()
        idle()
        assertEquals(2, favourites.findViewById<TabLayout>(R.id.tab_layout)!!.tabCount)
        favourites.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        idle()
        rowsBecome(favourites, R.id.favourites_trip_list, listOf("Pętla wokół stawu"))

        val list = favourites.findViewById<RecyclerView>(R.id.favourites_trip_list)!!
        // The list's only ItemTouchHelper is taken from its item decorations.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Its callback, read through reflection, is told that the first row was swiped left, as a
        // finger's swipe would end.
        ReflectionHelpers.getField<ItemTouchHelper.Callback>(swipe, "mCallback").onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        rowsBecome(favourites, R.id.favourites_trip_list, emptyList())
        // With the last trip removed, the empty favourites text is shown.
        assertShows(favourites, "Nie masz jeszcze ulubionych tras")
    }

    @Test
    fun `news - the list of category 19 searched, an article's detail, the contact page`() {
        val news = fromHome("Aktualności")
        // News lists two articles, and searching "kolej" leaves the railway article.
        rowsBecome(news, R.id.article_list_recycler_view, listOf("Otwarcie ogrodu różanego", "Nowy sezon kolejki"))
        search(news, "kolej")
        rowsBecome(news, R.id.article_list_recycler_view, listOf("Nowy sezon kolejki"))
        clickRow(news, R.id.article_list_recycler_view, "Nowy sezon kolejki")
        assertShows(news, "Nowy sezon kolejki", "2021-04-01")
        // The article's body is rendered in a WebView, so its text is read from the data loaded
        // there.
        assertTrue(webText(news).contains("Kolejka parkowa kursuje od kwietnia."))

        val contact = fromHome("Dojazd")
        // The travel screen shows how to get there, with address and phone headings.
        assertShows(contact, "Tramwajem do przystanku Park lub samochodem na parking przy wschodnim wejściu.", "Adres", "Telefon")
    }

    @Test
    fun `events - the list, a calendar range, the filter, an event's detail`() {
        val events = fromHome("Wydarzenia")
        rowsBecome(events, R.id.events_event_list, listOf("Nocne obserwacje nieba", "Koncert w ogrodzie"))
        events.findViewById<View>(R.id.open_calendar)!!.performClick()
        idle()
        val calendar = findView(events.window.decorView) { it is MaterialCalendarView } as MaterialCalendarView
        // The expected list keeps the 4 July concert and drops the 12 June observation, so the
        // range selected here covers July: month 6 counts from 0 in this calendar.
        calendar.selectRange(CalendarDay.from(2030, 6, 1), CalendarDay.from(2030, 6, 31))
        rowsBecome(events, R.id.events_event_list, listOf("Koncert w ogrodzie"))
        click(events, "Filtruj")
        // Sorting by date keeps the range, so the list still holds only the concert.
        tap(events, "Według daty")
        click(events, "Pokaż wyniki")
        rowsBecome(events, R.id.events_event_list, listOf("Koncert w ogrodzie"))
        clickRow(events, R.id.events_event_list, "Koncert w ogrodzie")
        assertShows(events, "Koncert w ogrodzie", "Ogród różany", "4 July 2030, 18:00 - 20:00")
    }

    @Test
    fun `screens - categories, panoramas to the viewer and its markers, about the app, privacy policy, accessibility statement`() {
        (intro as AppNavigationProvider).appNavigation.openCategories()
        assertShows(started(intro), "Atrakcje", "Gastronomia")

        val panoramas = fromHome("Zdjęcia i filmy 360")
        rowsBecome(panoramas, R.id.recycler_view, listOf("Ogród różany"))
        clickRow(panoramas, R.id.recycler_view, "Ogród różany")
        // A panorama's row opens exactly one dialog fragment, whose words are its four choices in
        // order.
        val dialog = fragments(panoramas).filterIsInstance<DialogFragment>().single().dialog!!
        val choices = listOf("Ogród różany", "Zobacz panoramę", "Zobacz szczegóły miejsca", "Zobacz film")
        assertEquals(choices, words(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.see_panorama)!!.performClick()
        idle()
        assertTrue(fragments(panoramas).any { it.javaClass.simpleName == "PanoramaDetailFragment" })
        // The viewer holds the panorama's markers.
        val viewer = findView(panoramas.window.decorView) { it is PanoramaView }!!
        // The viewer's markers are read through reflection once loaded, and their names must be
        // exactly one station.
        assertEquals(listOf("Stacja kolejki"), until { ReflectionHelpers.getField<List<Marker>>(viewer, "markers").takeIf { it.isNotEmpty() } }.map { it.name })
        // Back from the viewer, the place's dialog is there again.
        panoramas.onBackPressed()
        idle()
        assertEquals(choices, words(fragments(panoramas).filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView))

        val settings = fromHome("Ustawienia")
        // Each settings entry opens a page whose WebView text holds its phrase. Back returns to
        // the settings for the next entry.
        for ((entry, text) in listOf("O aplikacji" to "Przewodnik po parku", "Polityka prywatności" to "tylko ustawienia", "Deklaracja dostępności" to "czytniki ekranu")) {
            click(settings, entry)
            assertTrue(entry, webText(settings).contains(text))
            settings.onBackPressed()
            idle()
        }
    }

    @Test
    fun `saved trips - the list with no trip yet, its tip shown until tapped`() {
        val saved = fromHome("Zapisane trasy")
        assertShows(saved, "Nie masz jeszcze zapisanych tras", "Przesuń trasę w bok, aby ją usunąć.")
        // Tapping the tip hides it, and reopening the screen must not show it again.
        click(saved, "Przesuń trasę w bok, aby ją usunąć.")
        assertTrue("Przesuń trasę w bok, aby ją usunąć." !in words(fromHome("Zapisane trasy")))
    }
}
