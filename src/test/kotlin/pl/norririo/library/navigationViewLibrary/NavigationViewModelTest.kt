/*
 * Runs NavigationViewModel from a Koin module against Robolectric's location manager, following a
 * straight northbound route with a left turn and a finish. Tests start navigation, feed GPS fixes
 * through moveTo and read the view state, the recorded status effects and the text-to-speech
 * states collected from textToSpeechFlow. Location faults such as missing permission, disabled
 * providers, no fix and leaving the route show up as locationError values. The last test checks
 * the command pager on its own, measuring and laying out a ViewPager2 by hand.
 */
package pl.norririo.library.navigationViewLibrary

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationViewLibrary.controller.NavigationController
import pl.norririo.library.navigationViewLibrary.pager.NavigationAdapter
import pl.norririo.library.navigationViewLibrary.pager.NavigationViewHolderManager
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechState
import pl.norririo.library.units.distance.meters

@RunWith(RobolectricTestRunner::class)
class NavigationViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)

    // Due north along 19°E: 0.002° of latitude ≈ 222 m, the whole route ≈ 1112 m.
    private val route = (0..5).map { LatLngAlt.create(50.0 + it * 0.002, 19.0) }
    private val turn = Landmark.Turn(LatLngAlt.create(50.004, 19.0), TurnType.LEFT, "Aleja")
    private val finish = Landmark.Finish(route.last())
    /**
     * Koin starts once per test instance with the navigation view module and stops in tearDown, so
     * each test gets a fresh view model and controller.
     */
    private val koin = startKoin { modules(module { NavigationViewModuleInvoke1(this) }) }.koin
    private val viewModel = koin.get<NavigationViewModel>()
    private val effects = mutableListOf<NavigationStatusViewEffect>()
    /**
     * Counts fixes, so each simulated location gets a later time and a later elapsed realtime.
     */
    private var clock = 0L

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun providersEnabled(enabled: Boolean) = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .forEach { shadowOf(locationManager).setProviderEnabled(it, enabled) }

    /**
     * Feeds one GPS fix moving at 5 m/s, idles the main looper so the view model processes it, and
     * returns the resulting view state.
     */
    private fun moveTo(latitude: Double, longitude: Double = 19.0): NavigationViewState {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            speed = 5f
            // Fixes come further apart than the 3 s the view model asks for.
            time = ++clock * 5000
            // Elapsed realtime advances in step with time: 5 s per fix, expressed in nanoseconds.
            elapsedRealtimeNanos = clock * 5_000_000_000
        })
        idle()
        return viewModel.viewStateData.value!!
    }

    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

    private fun start() {
        // Each effect event is taken once, and its object is recorded in order.
        viewModel.navigationStateEvent.observeForever { event: LifecycledObject<NavigationStatusViewEffect> ->
            event.`object`?.let { effects += it }
        }
        viewModel.start(Navigation(route, listOf(turn, finish)))
        idle()
    }

    @Test
    fun followsTheRouteWithCommandsDistanceAndAnnouncements() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        providersEnabled(true)
        val spoken = mutableListOf<TextToSpeechState>()
        // Collecting starts before navigation does, so every announcement is captured.
        viewModel.launch { viewModel.textToSpeechFlow.collect { spoken += it } }
        start()
        assertEquals(listOf(NavigationStatusViewEffect.NavigationStarted), effects)
        // No fix yet.
        assertEquals(LocationError.NO_LOCATION, viewModel.viewStateData.value!!.locationError)

        val onRoute = moveTo(50.001)
        assertEquals(listOf(turn, finish), onRoute.commands.map { it.poi })
        // From 50.001°, the finish is 0.009°, about 1000.9 m, away.
        assertEquals(1000.9, onRoute.distanceToFinish!!.inMeters, 1.0)
        assertFalse(onRoute.isError)
        // 5 m/s times 3.6 gives 18 km/h.
        assertEquals(18.0, onRoute.currentSpeedKmH!!, 0.01)
        // Walking pace, 4 km/h.
        assertEquals(onRoute.distanceToFinish!!.inKilometers / 4.0 * 60, onRoute.currentTimeToFinish!!.inWholeSeconds / 60.0, 0.02)
        moveTo(50.0012)
        // After the second fix, the only announcement so far is the one for the turn.
        assertEquals(listOf(turn), spoken.map { it.nextCommand?.poi })

        // 0.001° of longitude puts the fix about 71 m off the route, over the default limit of 50
        // m.
        val away = moveTo(50.003, 19.001)
        assertTrue(away.isError)
        assertEquals(LocationError.OUT_OF_ROUTE, away.locationError)
        assertTrue(away.commands.isEmpty())
        // Leaving the route is announced as well.
        assertTrue(spoken.last().isOutOfRoute)

        viewModel.disableSound()
        // With sound off, passing the turn leaves only the finish ahead and adds no announcement,
        // so spoken still holds just the turn and out-of-route entries.
        assertEquals(listOf(finish), moveTo(50.005).commands.map { it.poi })
        assertEquals(2, spoken.size)
        viewModel.enableSound()
        // 50.0099° is about 11 m from the end, so navigation finishes and, with sound back on, the
        // finish is announced.
        assertTrue(moveTo(50.0099).isFinished)
        assertTrue(spoken.last().isFinished)

        viewModel.stop()
        idle()
        assertEquals(NavigationStatusViewEffect.NavigationFinished, effects.last())
        assertFalse(viewModel.isNavigating())
        // Stopping also signals the controller to close the service by setting Unit.
        assertEquals(Unit, koin.get<NavigationController>().closeServiceLiveData.value)
        // Fixes after the end change nothing.
        assertEquals(NavigationViewState(), moveTo(50.001))
    }

    @Test
    fun locationProblemsAreShownAsErrors() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        start()
        val state = viewModel.viewStateData.value!!
        // Without permission, navigation still counts as started, but it is shown with an error.
        assertTrue(state.isNavigating && state.isError)
        assertEquals(LocationError.NO_PERMISSION, state.locationError)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        providersEnabled(false)
        // Starting again with coarse permission but providers off changes the error to
        // LOCATION_DISABLED.
        viewModel.start(Navigation(route, listOf(turn, finish)))
        idle()
        assertEquals(LocationError.LOCATION_DISABLED, viewModel.viewStateData.value!!.locationError)
        // Starting again leaves the service running.
        assertNull(koin.get<NavigationController>().closeServiceLiveData.value)
    }

    @Test
    fun commandPagesShowTheCommandAndReportTheTappedOne() {
        val command = NextCommand(turn, 120.meters)
        val adapter = NavigationAdapter(NavigationViewHolderManager())
        var tapped: Pair<Int, NextCommand>? = null
        adapter.setOnViewClicked { _, index, item -> tapped = index to item }
        adapter.onNewData(listOf(NextCommand(finish, 900.meters), command))
        // The pager gets no layout pass from a window here, so layout runs exact 480 by 200
        // measure and layout passes by hand.
        val pager = ViewPager2(app).apply { this.adapter = adapter }
        fun layout() = pager.apply { measure(exactly(480), exactly(200)); layout(0, 0, 480, 200) }
        // Jumping to page 1 without animation and laying out again binds the second command's
        // page.
        layout().setCurrentItem(1, false)
        layout()

        // The pager's first child is its internal RecyclerView, and the holder at adapter position
        // 1 there gives the bound page.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Skręć w lewo", page.findViewById<TextView>(R.id.next_command).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.command_icon).visibility)
        page.performClick()
        // The click listener reports the adapter index along with the command at that index.
        assertEquals(1 to command, tapped)
        // The generated speech text for the turn must match the regex, whose middle part is left
        // open.
        assertTrue(command.generateTextToSpeech(app), command.generateTextToSpeech(app).matches(Regex("Za .+ Skręć w lewo Aleja")))
    }
}
