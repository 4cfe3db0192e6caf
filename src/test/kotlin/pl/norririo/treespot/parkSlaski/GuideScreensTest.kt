/*
 * Drives the app's navigation graph inside a Robolectric-built host activity and checks what the
 * guide screens show and which navigation calls they make. GuideHostActivity sends every
 * AppNavigation call into the shared guideCalls list through a dynamic proxy. It hosts the app
 * graph in a NavHostFragment and the user panel in a bottom-sheet FrameLayout. Setup must run in
 * order: release the database gate, wait for database creation, load the Koin modules, clear
 * guideCalls. The lazy host property means the activity is only built afterwards, on a test's
 * first use. Tests navigate with open, poll views through waitFor, and compare row names or
 * recorded calls.
 */
package pl.norririo.treespot.parkSlaski

import android.view.ViewGroup
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator
import pl.norririo.treespot.componentEvent.EventsModule
import pl.norririo.treespot.componentEvent.calendar.EventCalendarViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.framework.guide.extensions.putCategoryId
import pl.norririo.treespot.componentEvent.list.EventListViewModel
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.treespot.featureUser.TreespotUserConfiguration
import pl.norririo.treespot.featureUser.UserModule
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideModuleDefinition
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.parkSlaski.navigation.UserPanelImplementation

/**
 * Top-level, so it outlives each activity; it holds method-name and argument-list pairs in call
 * order, tests read its last entry, and start clears it so calls from an earlier test cannot be
 * matched.
 */
val guideCalls = mutableListOf<Pair<String, List<Any?>>>()

/** An AppActivity-like host: the app's navigation graph, navigation calls recorded. */
class GuideHostActivity : AppCompatActivity(), AppNavigationProvider, UserPanelProvider, InsetsProvider {
    // Any AppNavigation method lands here: its name and arguments are appended (an empty list when
    // args is null, as for a method without parameters) and null is returned, so no real
    // navigation happens.
    override val appNavigation = Proxy.newProxyInstance(AppNavigation::class.java.classLoader, arrayOf(AppNavigation::class.java)) { _, method, args ->
        guideCalls += method.name to (args?.toList() ?: emptyList())
        null
    } as AppNavigation
    // Resolved by Koin on first read, so UserModule must already be loaded when the panel is first
    // touched.
    val userPanelViewModel: UserPanelViewModel by viewModel()
    lateinit var sheet: FrameLayout
    // Lazy because it reads sheet, which only exists after onCreate; touching panel before that
    // throws for the uninitialized lateinit.
    val panel by lazy { UserPanelImplementation(sheet, userPanelViewModel, lifecycleScope) }
    override val userPanel: UserPanel get() = panel
    override val port: UserPanelPort get() = panel
    override val insetsLiveData = MutableLiveData(Insets(0, 0, 0, 0))
    // Looked up on every read from the fragment added in onCreate; before that commit the cast
    // fails.
    val controller: NavController get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so every view created afterwards uses the app theme.
        setTheme(R.style.ApplicationTheme)
        super.onCreate(savedInstanceState)
        // The bottom_sheet id lets findNavController reach the panel's fragment through
        // findFragmentById(R.id.bottom_sheet).
        sheet = FrameLayout(this).apply { id = R.id.bottom_sheet }
        setContentView(CoordinatorLayout(this).apply {
            addView(FragmentContainerView(context).apply { id = R.id.nav_host_fragment })
            // -1 is MATCH_PARENT for both width and height; the BottomSheetBehavior is what lets
            // the panel be shown and hidden as a sheet.
            addView(sheet, CoordinatorLayout.LayoutParams(-1, -1).apply { behavior = BottomSheetBehavior<FrameLayout>() })
        })
        val host = NavHostFragment.create(R.xml.app_navigation)
        // commitNow rather than commit, so the controller exists when onCreate returns and open
        // can navigate at once; as primary navigation fragment it also receives back presses.
        supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
    }
}

/** The guide's screens of the app on the seeded guide: lists, details, events with their calendar, the user panel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class, qualifiers = "pl")
class GuideScreensTest {
    /**
     * setup() moves the activity through create, start and resume; lazy, so it is built only after
     * start has run.
     */
    private val host by lazy { Robolectric.buildActivity(GuideHostActivity::class.java).setup().get() }

    @Before
    fun start() {
        // Completing the gate lets database creation go on; join then blocks until it ends, so the
        // screens read seeded data.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        // The styled-segment decorator is replaced by the empty one for these screens.
        loadKoinModules(listOf(AppNavRepositoryModule(), module { GuideModuleDefinition()(this) }, EventsModule(), UserModule(),
            module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } }))
        guideCalls.clear()
    }

    @After
    fun finish() = finishTestApplication()

    /**
     * Idles the main looper, then returns the first non-null value of get; callers turn "not ready
     * yet" into null with takeIf. After 5000 ms it throws IllegalStateException "Not shown", and
     * it sleeps 5 ms between tries so background work can finish.
     */
    private fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "Not shown" }
            Thread.sleep(5)
        }
    }

    private fun open(destination: Int, args: Bundle? = null) = host.controller.navigate(destination, args)

    /**
     * The list is measured and laid out by hand on every poll so it creates child views. Passed as
     * raw ints, 1080 and 1920 carry no mode bits, so MeasureSpec reads them as UNSPECIFIED with
     * those sizes. Only visible children are read, and an empty result becomes null so waitFor
     * keeps polling.
     */
    private fun rows(id: Int): List<String> = waitFor {
        val list = host.findViewById<RecyclerView>(id)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }.takeIf { it.isNotEmpty() }
    }

    /**
     * position is a child index in the laid-out list, not an adapter position.
     */
    private fun clickRow(id: Int, position: Int) = host.findViewById<RecyclerView>(id).getChildAt(position).performClick()

    @Test
    fun `the place, trip and article lists show the seeded items and an article opens its detail`() {
        open(R.id.feature_places, Bundle().putCategoryId(3))
        // Compared as sets because this list's order is not checked.
        assertEquals(setOf("Kawiarnia przy stawie", "Bistro Leśne"), rows(R.id.recycler_view).toSet())

        open(R.id.feature_trips)
        assertEquals(setOf("Pętla wokół stawu", "Szlak obserwatorium"), rows(R.id.recycler_view).toSet())

        open(R.id.feature_articles, Bundle().putCategoryId(19))
        // Only the count is checked; either article may come first, so the opened name is matched
        // against both.
        assertEquals(2, rows(R.id.article_list_recycler_view).size)
        clickRow(R.id.article_list_recycler_view, 0)
        // ifEmpty keeps polling while the detail's name view exists but has no text yet.
        val name = waitFor { host.findViewById<TextView>(R.id.name)?.text?.toString()?.ifEmpty { null } }
        assertTrue(name, name in setOf("Nowy sezon kolejki", "Otwarcie ogrodu różanego"))
    }

    @Test
    fun `the events list passes taps to the event detail and the calendar's days narrow it`() {
        open(R.id.feature_events)
        // Here the order is checked exactly: the second row is the one tapped next.
        assertEquals(listOf("Nocne obserwacje nieba", "Koncert w ogrodzie"), rows(R.id.events_event_list))
        clickRow(R.id.events_event_list, 1)
        // The tap only records the call through the proxy; the item id passed along is 402.
        assertEquals("openEventDetail" to listOf<Any?>(ItemId(402)), guideCalls.last())
        host.findViewById<View>(R.id.open_calendar).performClick()
        // Waits until the calendar container holds at least one child view.
        waitFor { host.findViewById<View>(R.id.event_calendar_container).takeIf { it is ViewGroup && it.childCount > 0 } }

        // ViewModelProvider returns the instance already stored for the same owner and class, so
        // these are the view models the events screens use on this back stack entry.
        val entry = host.controller.getBackStackEntry(R.id.feature_events)
        val events = ViewModelProvider(entry, KoinViewModelFactory(null, null)).get(EventListViewModel::class.java)
        val calendar = ViewModelProvider(entry, KoinViewModelFactory(null, null)).get(EventCalendarViewModel::class.java)
        // Waits for the calendar's first state; both events are in it.
        assertEquals(2, waitFor { calendar.stateData.value }.events.size)
        // Picking one day narrows the list to the single event on it, hence the wait for exactly
        // one row.
        calendar.setCalendarDate(SimpleDateFormat("yyyy-MM-dd").parse("2030-07-04")!!)
        assertEquals(listOf("Koncert w ogrodzie"), waitFor { rows(R.id.events_event_list).takeIf { it.size == 1 } })

        // The filter keeps the picked days; clearing the calendar shows every event again.
        host.controller.navigate(R.id.eventModifiersListFragment)
        // Confirming on the modifiers screen returns to eventListFragment, which is asserted next.
        waitFor { host.findViewById<View>(R.id.modifiers_confirm) }.performClick()
        assertEquals(R.id.eventListFragment, waitFor { host.controller.currentDestination?.id })
        // Confirming moved the calendar's modifier into the list's current modifiers.
        assertTrue(calendar.modifier!! in events.currentModifiers)
        calendar.clearCalendar()
        // After clearCalendar the list grows back to both events.
        assertEquals(2, waitFor { rows(R.id.events_event_list).takeIf { it.size == 2 } }.size)
    }

    @Test
    fun `the event detail shows the event, its place and its shortcuts`() {
        // Opens the event detail straight from the graph for item 401.
        open(R.id.feature_event_detail, Bundle().putItemId(ItemId(401)))
        assertEquals("Nocne obserwacje nieba", waitFor { host.findViewById<TextView>(R.id.name)?.text?.toString()?.ifEmpty { null } })
        assertEquals(listOf("Obserwatorium"), rows(R.id.event_related_places))
        clickRow(R.id.event_related_places, 0)
        // The related place row records openPlaceDetail with the place's id, 101.
        assertEquals("openPlaceDetail" to listOf<Any?>(ItemId(101)), guideCalls.last())

        val shortcuts = host.findViewById<LinearLayout>(R.id.info_layout)
        shortcuts.getChildAt(0).performClick()
        // The first shortcut's call is awaited rather than read at once, since it may be recorded
        // later.
        assertEquals("openMap", waitFor { guideCalls.lastOrNull()?.first?.takeIf { it == "openMap" } })
    }

    @Test
    fun `the user panel opens in the sheet and a sign-in another screen asked for hides it`() {
        // The user-account library is initialized before the panel is first used.
        UserAccountInitialization(TreespotUserConfiguration()).initialize()
        val panel = host.panel
        panel.onStart(null)
        shadowOf(Looper.getMainLooper()).idle()
        // After onStart and idling, the panel starts hidden.
        assertFalse(panel.isPanelVisible)

        panel.open()
        assertTrue(panel.isPanelVisible)
        // Opening moves the sheet's own nav host off emptyFrag; the wait skips that start
        // destination.
        assertEquals(R.id.signInFragment, waitFor { host.findNavController().currentDestination?.id?.takeIf { it != R.id.emptyFrag } })

        panel.successfullyLoggedIn(RequestCode("quest_home"))
        // takeIf here runs on the test instance, so waitFor gets non-null only once the panel is
        // hidden.
        waitFor { takeIf { !panel.isPanelVisible } }
    }

    /**
     * The nav host id is qualified with the user feature's R class, where user_panel_host_fragment
     * is declared.
     */
    private fun GuideHostActivity.findNavController() =
        (supportFragmentManager.findFragmentById(R.id.bottom_sheet)!!.childFragmentManager.findFragmentById(pl.norririo.treespot.featureUser.R.id.user_panel_host_fragment) as NavHostFragment).navController
}
