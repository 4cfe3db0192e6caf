/*
 * Holds two helpers that every Robolectric test here uses, and tests of how the application
 * starts. idleMainUntil moves the main looper forward until a condition holds.
 * finishTestApplication releases the database gate, waits for creation and stops Koin so the next
 * test's application can start its own. The tests check what Koin serves after start, the order of
 * component hooks, what happens to a component registered after registration closed, and how the
 * splash activity waits for the databases.
 */
package pl.norririo.framework.core_treespot_framework

import android.content.Context
import android.content.Intent
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import retrofit2.Retrofit

/** Runs the main looper (and its delays) until [done], for at most 20 s. */
fun idleMainUntil(done: () -> Boolean) {
    // Gives up after 20 s without failing; the caller's next assertion reports the problem.
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        // Advances Robolectric's main-looper clock by 100 ms, running any posts that fall due,
        // including delayed ones. The sleep gives background threads real time to progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Lets the test application's databases get ready and stops Koin for the tests after. */
fun finishTestApplication() {
    // Completing the gate first lets database creation end, so the join returns and no hook runs
    // after Koin stops.
    RecordingComponent.databaseGate.complete(Unit)
    runBlocking { TreespotApplication.databasesCreation.join() }
    // Koin is global, so without stopping it here the next test's application could not start it
    // again.
    stopKoin()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class TreespotApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as TestTreespotApplication

    @After
    fun finish() = finishTestApplication()

    @Test
    fun `the application starts Koin, then the database managers, then the databases`() {
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }

        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        // This binding comes only from RecordingComponent's module, so it shows that component
        // modules were loaded.
        assertEquals("component module", koin.get<String>(named("component")))
        // The Retrofit base URL is the one passed to TreespotApplication's constructor.
        assertEquals("https://park-guide.example/", koin.get<Retrofit>().baseUrl().toString())
        assertEquals("https://park-guide.example/", UrlProvider.baseUrl)
        // The framework's database is ready before the components create theirs.
        assertEquals(
            listOf("modules", "manager https://park-guide.example/", "guide database ready true"),
            RecordingComponent.events
        )
        assertSame(app, TreespotApplication.application)
        assertSame(app, Core.appContext)
        assertSame(TestSettings.routerSettings, DatabaseApplication.routerSettings)
        // True only if the framework called initListeners on the router during start.
        assertTrue(app.currentControlledRouter.listening)
    }

    @Test
    fun `a component registered after closeRegistration belongs to the next start`() {
        val late = object : ApplicationComponent {
            override val modules = emptyList<Module>()
        }
        // This registration comes after onCreate already closed registration for this application.
        ApplicationComponents.registerComponent(late)

        // The running application's list is unchanged by the late registration.
        assertEquals(listOf(RecordingComponent), app.components)
        // The next close returns just the component registered since the last one.
        assertEquals(listOf(late), ApplicationComponents.closeRegistration())
    }

    @Test
    fun `the splash runs the start tasks and finishes once the databases are ready`() {
        TestSplashActivity.log.clear()
        val intent = Intent(app, TestSplashActivity::class.java).putExtra("type", "item")
        Robolectric.buildActivity(TestSplashActivity::class.java, intent)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup()

        // Waits past the one-second delay in initStartTasks.
        idleMainUntil { TestSplashActivity.log.isNotEmpty() }
        // The databases are not ready yet, so the splash stays.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertEquals(listOf("start tasks item"), TestSplashActivity.log)

        RecordingComponent.databaseGate.complete(Unit)
        idleMainUntil { TestSplashActivity.log.size > 1 }
        assertEquals(listOf("start tasks item", "finished item true"), TestSplashActivity.log)
    }
}
