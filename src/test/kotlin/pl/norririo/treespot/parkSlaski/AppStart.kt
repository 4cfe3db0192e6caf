package pl.norririo.treespot.parkSlaski

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.words
import pl.norririo.treespot.parkSlaski.navigation.AppActivity

/**
 * The start: the stand-in servers, then the app as a device starts it (StartedApp), from the splash
 * screen to the home screen, whose words are printed. `mvn -q test -Dtest=AppStart` runs it (README).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @After
    fun tearDown() = StartedApp.stop()

    @Test
    fun startsFromTheSplashToTheHomeScreen() {
        val intro = StartedApp.start()
        val home = words(intro)
        println("Home screen shows:\n" + home.joinToString("\n") { "  $it" })
        assertTrue(home.containsAll(listOf("Obserwatorium", "Tajemnice parku", "Koncert w ogrodzie")))

        // A home shortcut opens its screen in the app's navigation host.
        click(intro, "Trasy")
        val trips = shadowOf(intro).nextStartedActivity
        assertEquals(AppActivity::class.java.name, trips.component?.className)
        val app = StartedApp.open(AppActivity::class.java, trips)
        assertTrue(words(app).containsAll(listOf("Pętla wokół stawu", "Szlak obserwatorium")))
    }
}
