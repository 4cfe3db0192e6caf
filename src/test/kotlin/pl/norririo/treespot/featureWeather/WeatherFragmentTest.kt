package pl.norririo.treespot.featureWeather

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.weatherEngineLibrary.AmistadWeather
import pl.norririo.library.weatherEngineLibrary.Weather
import pl.norririo.library.weatherEngineLibrary.loader.WeatherLoader
import pl.norririo.library.weatherEngineLibrary.loader.WeatherResponse
import pl.norririo.treespot.featureWeather.moduleConfiguration.WeatherComponent
import stubs.server.StandInServers

@RunWith(RobolectricTestRunner::class)
class WeatherFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set by openWeather; view and text read beneath it, so they must not run before it.
     */
    private lateinit var root: View

    /**
     * Order matters here. The paused choreographer and Koin must be in place before the fragment
     * is created, and the activity must exist before the fragment is added.
     */
    private fun openWeather() {
        // The weather's particles animate for ever: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        startKoin {
            androidContext(context)
            modules(WeatherComponent.modules)
        }
        AmistadWeather.initialize(context, StandInServers.WEATHER_URL)
        // The theme is set on the built activity before setup(), so the content inflated during
        // setup already has the Material theme its views need.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
            .setup().get()
        // commitNow runs the transaction at once, so the weather detail view exists when the next
        // line looks it up.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.xml.nav_feature_weather)).commitNow()
        root = activity.findViewById(R.id.weather_detail_root_view)
    }

    @After
    fun tearDown() {
        // Koin refuses a second startKoin while one is running, so each test stops it here.
        stopKoin()
        StandInServers.stop()
    }

    private fun view(id: Int): View = root.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** Runs the main looper (frames included) until [done] or 10 s. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round moves the looper clock on by 50 ms, running due messages and the paused
            // frames. The short sleep leaves time for work on other threads between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Fails the test if the deadline passed before done() held.
        assertTrue(done())
    }

    /**
     * Throws if the row at position is not laid out, because findViewHolderForAdapterPosition then
     * gives null.
     */
    private fun rowDay(position: Int) =
        (view(R.id.items) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.day).text.toString()

    private fun shownWeathers(): List<Weather> = runBlocking {
        // The screen's loader is the one Koin holds; within the hour it answers from its cache.
        (GlobalContext.get().get<WeatherLoader>().load(LatLngAlt.create(50.056754, 19.932806)) as WeatherResponse.Loaded).weathers
    }

    @Test
    fun showsTheCurrentWeatherAndTheForecastOfTheStandInProxy() {
        StandInServers.start()
        openWeather()
        // A non-empty temperature means the first load has reached the screen.
        waitUntil { text(R.id.temperature).isNotEmpty() }

        val weathers = shownWeathers()
        // More than eight entries, so the list holds forecasts beyond the current weather.
        assertTrue(weathers.size > 8)
        assertEquals(weathers.size, (view(R.id.items) as RecyclerView).adapter!!.itemCount)
        assertEquals("Teraz", rowDay(0))
        assertEquals(context.getString(R.string.weather_lib_temperature, weathers[0].temperature), text(R.id.temperature))
        assertEquals(weathers[0].getDescription(context), text(R.id.description))
        assertEquals(View.GONE, view(R.id.weather_detail_progress).visibility)

        // Position 0 of the conditions list is the pressure row; clicking it shows a toast with
        // its label.
        val conditions = view(R.id.conditions) as RecyclerView
        val pressure = conditions.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("${weathers[0].pressure} hPa", pressure.findViewById<TextView>(R.id.description).text.toString())
        pressure.performClick()
        assertEquals("Ciśnienie", ShadowToast.getTextOfLatestToast())

        // Sliding a forecast into the centre shows it.
        val k = weathers.indexOfFirst { it.temperature != weathers[0].temperature }
        val items = view(R.id.items) as RecyclerView
        // Horizontal centre of a laid-out row, computed as (left + right) / 2.
        fun centre(position: Int) = items.findViewHolderForAdapterPosition(position)!!.itemView.let { (it.left + it.right) / 2 }
        // Scrolling by the gap between the centres of row k and row 0 brings row k to where row 0
        // stood. Because k is the first entry whose temperature differs, the change of text proves
        // that the selection moved.
        items.smoothScrollBy(centre(k) - centre(0), 0)
        waitUntil { text(R.id.temperature) == context.getString(R.string.weather_lib_temperature, weathers[k].temperature) }
    }
}
