/*
 * Tests single screens and pieces of the park app against the data seeded by
 * TestTreespotApplication, each hosted in a plain AppCompatActivity. Before each test the
 * recording component's database gate is completed and the test waits for the databases to be
 * created, so repositories read a ready database; finishTestApplication runs after. Shortcut taps
 * are caught by a dynamic proxy that records method names in a top-level list. Results from
 * LiveData and view models are polled by running the main looper, with a 5 s limit.
 */
package pl.norririo.treespot.parkSlaski

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.parkSlaski.navigation.destinationCreator.QuestDetailDestinationCreator
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.ArticleContentDetailViewModel
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.repository.SqlArticleContentDetailRepository
import pl.norririo.treespot.parkSlaski.ui.guide.contact.Contact
import pl.norririo.treespot.parkSlaski.ui.guide.contact.ContactView
import pl.norririo.treespot.parkSlaski.ui.guide.openTime.OpenScheduleView
import pl.norririo.treespot.parkSlaski.ui.home.shortcuts.ShortcutsFragment
import pl.norririo.treespot.parkSlaski.ui.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget1.Widget1Model
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget4.Widget4Model
import pl.norririo.treespot.questCommon.quest.getQuestId

/**
 * Top-level, so every ShortcutsHost shares it; a test must clear it before counting calls.
 */
private val portCalls = mutableListOf<String>()
/**
 * Every ShortcutsPort method adds its own name to the list and returns null; a method returning a
 * primitive would throw here, so it fits only methods that return Unit or an object.
 */
private val recordingPort = Proxy.newProxyInstance(ShortcutsPort::class.java.classLoader, arrayOf(ShortcutsPort::class.java)) { _, method, _ ->
    portCalls += method.name
    null
} as ShortcutsPort

/** The home fragment's part the shortcuts talk to. */
class ShortcutsHost : Fragment(), ShortcutsPort by recordingPort {
    /**
     * The host's view is only a container with the id the shortcuts fragment is added into.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.home_shortcuts }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // commitNow adds the child at once, so its views exist when the test looks them up right
        // after the host's own commitNow.
        childFragmentManager.beginTransaction().add(R.id.home_shortcuts, ShortcutsFragment()).commitNow()
    }
}

/** Pieces of the app's screens on the seeded guide: home shortcuts and widgets, schedules, contacts, pages, files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class ParkScreensTest {
    /**
     * Built on first use, which falls after start() has opened the database gate; setup() takes
     * the activity to the resumed state.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun start() {
        // The gate is completed before the join, and the join blocks the test thread until
        // databasesCreation has finished.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
    }

    @After
    fun finish() = finishTestApplication()

    /**
     * Polls for a non-null value, running the main looper's queued work and sleeping 5 ms between
     * checks, and fails with "No value" after 5000 ms; a LiveData whose real value is null would
     * look unset.
     */
    private fun <T> LiveData<T>.await(): T {
        val end = System.currentTimeMillis() + 5000
        while (value == null) {
            check(System.currentTimeMillis() < end) { "No value" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return value!!
    }

    @Test
    fun `the shortcuts list every screen and pass taps to the home screen`() {
        portCalls.clear()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ShortcutsHost()).commitNow()
        val shortcuts = activity.findViewById<LinearLayout>(R.id.shortcut_layout)

        // Exactly 16 shortcuts; child 6 must be the news entry, and a tap on child 6 then child 15
        // must reach the host in that order.
        assertEquals(16, shortcuts.childCount)
        assertEquals(activity.getString(R.string.news), (shortcuts.getChildAt(6).findViewById<TextView>(pl.norririo.treespot.commonUi.R.id.shortcut_name)).text)
        shortcuts.getChildAt(6).performClick()
        shortcuts.getChildAt(15).performClick()
        assertEquals(listOf("openArticles", "openAccessiblity"), portCalls)
    }

    @Test
    fun `opening hours are shown a row per range of days with the same hours`() {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_open_schedule, null)
        // Days 1 to 5 share 09:00 to 17:00 and day 6 has 10:00 to 14:00, so two groups are
        // expected: two non-empty name lines, and each value line ends with a newline.
        OpenScheduleView(view).bind(OpenSchedule((1..5).map { OpenSchedule.Day(it, "09:00", "17:00") } + OpenSchedule.Day(6, "10:00", "14:00")))

        assertEquals(2, view.findViewById<TextView>(R.id.open_schedule_content_group_names).text.lines().count { it.isNotEmpty() })
        assertEquals("09:00 - 17:00\n10:00 - 14:00\n", view.findViewById<TextView>(R.id.open_schedule_content_group_values).text.toString())
    }

    @Test
    fun `a contact row shows its label and text and runs its action`() {
        var clicked = 0
        // The trailing lambda is the contact's action, so one performClick raises clicked from 0
        // to 1.
        val view = ContactView(activity, Contact("Telefon", "+48 32 000 00 00", Photo.Resource(R.drawable.ic_call)) { clicked++ })
        view.performClick()

        assertEquals("Telefon" to "+48 32 000 00 00", view.findViewById<TextView>(R.id.contact_name).text to view.findViewById<TextView>(R.id.contact_text).text)
        assertEquals(1, clicked)
    }

    @Test
    fun `home widgets load the recommended places and the coming events`() {
        // The repository module is loaded before koin.get() resolves each model's constructor
        // argument from it.
        loadKoinModules(AppNavRepositoryModule())
        val koin = GlobalContext.get()

        // The seeded guide's ids are expected in this order: places 101 and 102, events 401 and
        // 402.
        assertEquals(listOf(101, 102), Widget1Model(activity, koin.get()).apply { load() }.placesLiveData.await().map { it.id.rawValue })
        assertEquals(listOf(401, 402), Widget4Model(activity, koin.get()).apply { load() }.eventsLiveData.await().map { it.id.rawValue })
    }

    @Test
    fun `the price list page is the article read by its id`() {
        loadKoinModules(AppNavRepositoryModule())
        // The repository gets the database manager through the named qualifier, so that name must
        // be bound in the loaded modules.
        val model = ArticleContentDetailViewModel(SqlArticleContentDetailRepository(GlobalContext.get().get(named("TreespotDatabaseManager"))))
        // An observer is attached for the rest of the test and never removed.
        model.stateData.observeForever { }
        model.loadArticle(58)

        val end = System.currentTimeMillis() + 5000
        while (model.stateData.value?.showSuccess != true) {
            // On a timeout the message carries the last state, so a failed load shows what was
            // received.
            check(System.currentTimeMillis() < end) { "Got ${model.stateData.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("Cennik kolejki parkowej", model.stateData.value!!.articleDetail!!.title)
    }

    @Test
    fun `a quest found by search opens over the quests' home and its file shares go through the app's provider`() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(QuestDetailDestinationCreator(7), 0)
        parcel.setDataPosition(0)
        // The creator is written to a parcel and read back, so navigate runs on the restored copy,
        // and quest id 7 must survive parcelling.
        val destinations = parcel.readParcelable<QuestDetailDestinationCreator>(javaClass.classLoader)!!.navigate()

        // Two destinations: the quests' home first, then the quest's detail, whose bundle carries
        // id 7.
        assertEquals(listOf(R.id.feature_quest_home, R.id.quest_detail_feature), destinations.map { it.id })
        assertEquals(7, destinations[1].bundle!!.getQuestId().rawValue)

        val pdf = File(activity.cacheDir, "tripPdf.pdf").apply { writeText("pdf") }
        // The expected URI places the file under the segment "cache", so the provider's paths must
        // map cacheDir to that name with this authority.
        assertEquals("content://pl.norririo.treespot.parkSlaski/cache/tripPdf.pdf", FileProvider.getUriForFile(activity, "pl.norririo.treespot.parkSlaski", pdf).toString())
    }
    @Test
    fun `the navigation graphs hold every screen and action the app opens`() {
        // The fragment and dialog navigators are added before any graph is inflated; inflating a
        // graph with those destination types needs them.
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        val app = controller.navInflater.inflate(R.xml.app_navigation)
        assertEquals(R.id.emptyAppFragment, app.startDestination)
        listOf(R.id.feature_place_detail, R.id.feature_event_detail, R.id.feature_panorama_detail, R.id.feature_trip_detail, R.id.feature_article_detail,
            R.id.feature_article_content_detail, R.id.feature_places, R.id.feature_trips, R.id.feature_saved_trips, R.id.feature_events, R.id.feature_articles,
            R.id.feature_favourites, R.id.feature_panoramas, R.id.feature_categories, R.id.feature_settings, R.id.feature_weather, R.id.feature_quest_home,
            R.id.quest_detail_feature, R.id.contactFragment, R.id.aboutAppFragment, R.id.accessibilityStatementFragment, R.id.policyPrivacyFragment
        ).forEach { assertNotNull(app.findNode(it)) }
        mapOf(
            R.id.feature_places to listOf(R.id.action_navPlaceListFragment_to_placeModifiersListFragment, R.id.action_navPlaceListFragment_to_place_detail_feature),
            R.id.feature_place_detail to listOf(R.id.action_placeDetailFragment_to_favourites, R.id.action_placeDetailFragment_to_feature_panorama_detail),
            R.id.feature_trips to listOf(R.id.action_navTripListFragment_to_tripModifiersListFragment, R.id.action_navTripListFragment_to_trip_detail_feature),
            R.id.feature_trip_detail to listOf(R.id.action_navTripDetailFragment_to_favourites, R.id.action_navTripDetailFragment_to_place_detail_feature, R.id.action_tripDetailFragment_to_exportToPdfFragment),
            R.id.feature_articles to listOf(R.id.action_navArticleListFragment_to_navArticleDetailFeature),
            R.id.feature_favourites to listOf(R.id.action_favouritesFragment_to_placeDetailFeature, R.id.action_favouritesFragment_to_tripDetailFeature)
        ).forEach { (graph, actions) ->
            val feature = app.findNode(graph) as NavGraph
            // getAction(it)!! fails if the feature graph lacks the action; the action's
            // destination must then resolve as a node from that feature graph.
            actions.forEach { assertNotNull(feature.findNode(feature.getAction(it)!!.destinationId)) }
        }
        // The privacy policy screen must get its page from the slug argument's default value,
        // "app-privacy-policy".
        assertEquals("app-privacy-policy", app.findNode(R.id.policyPrivacyFragment)!!.arguments["slug"]!!.defaultValue)

        val map = controller.navInflater.inflate(R.xml.cumulative_map_navigation)
        // The map graph starts on the toolbar panel that the map tests return to after closing
        // navigation.
        assertEquals(R.id.cumulativeMapToolbarFragment, map.startDestination)
        listOf(R.id.action_open_route_finding, R.id.action_open_mapModifiers, R.id.action_global_to_navigation, R.id.action_global_to_exportToPdfFragment)
            .forEach { assertNotNull(map.findNode(map.getAction(it)!!.destinationId)) }
    }
}
