package pl.norririo.treespot.parkSlaski

import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.ui.splash.SplashActivity
import stubs.server.StandInServers

/**
 * The start: the stand-in servers, then the app as a device starts it (the manifest's startup
 * provider registers the components, then App is created; Robolectric runs no provider before the
 * application, so this host does the two steps itself), from the splash screen to the home screen,
 * whose words are printed. `mvn -q test -Dtest=AppStart` runs it (README).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @After
    fun tearDown() {
        stopKoin()
        StandInServers.stop()
    }

    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        Thread.sleep(50)
    }

    private fun words(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { words(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.findViewWithText(text: String): View = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as? TextView)?.text == text }

    @Test
    fun startsFromTheSplashToTheHomeScreen() {
        StandInServers.start()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "pl.norririo.treespot.parkSlaski.androidx-startup")
        App().apply {
            ReflectionHelpers.callInstanceMethod<Any>(this, "attach", ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
            onCreate()
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var started = shadowOf(splash).nextStartedActivity
        val until = System.currentTimeMillis() + 60_000
        while (started == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            Thread.sleep(50)
            started = shadowOf(splash).nextStartedActivity
        }
        assertEquals(IntroActivity::class.java.name, started.component?.className)

        val intro = Robolectric.buildActivity(IntroActivity::class.java, started).setup().get()
        idle()
        val home = words(intro.window.decorView)
        println("Home screen shows:\n" + home.joinToString("\n") { "  $it" })
        assertTrue(home.containsAll(listOf("Obserwatorium", "Tajemnice parku", "Koncert w ogrodzie")))

        // A home shortcut opens its screen in the app's navigation host.
        var shortcut: View = intro.window.decorView.findViewWithText("Trasy")
        while (!shortcut.isClickable) shortcut = shortcut.parent as View
        shortcut.performClick()
        val trips = shadowOf(intro).nextStartedActivity
        assertEquals(AppActivity::class.java.name, trips.component?.className)
        val app = Robolectric.buildActivity(AppActivity::class.java, trips).setup().get()
        idle()
        assertTrue(words(app.window.decorView).containsAll(listOf("Pętla wokół stawu", "Szlak obserwatorium")))
    }
}
