/*
 * Tests that the app's web pages open from the seeded guide database, both in the screen fragment
 * and through its view model. Before each test, the setup completes
 * RecordingComponent.databaseGate and blocks until TreespotApplication.databasesCreation has
 * ended, so every test begins with the database built. Results then arrive later on the main
 * looper, so each test polls through waitFor. That helper runs the main looper's pending work
 * between reads until a value appears.
 */
package pl.norririo.framework.guide

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewScreenViewModel
import pl.norririo.framework.guide.extensions.putSlug

/** The app's own pages (about the app, accessibility, rules) opened by their slug from the seeded guide database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class WebPageScreenTest {

    @Before
    fun database() {
        // The gate is completed before the join; waiting on databasesCreation first would leave
        // the test waiting on a job the gate has not yet let through.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
    }

    @After
    fun finish() = finishTestApplication()

    /**
     * Polls until value returns non-null. Each round first idles the main looper so posted work
     * can deliver its result, then reads the value, and sleeps 5 ms if it is still null. After
     * 5000 ms, check throws IllegalStateException("Nothing came"). For example, a value ready on
     * the third round returns after about 10 ms of sleeping.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Nothing came" }
            Thread.sleep(5)
        }
    }

    @Test
    fun `a page opened by its slug shows its HTML`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewBaseFragment().apply { arguments = Bundle().putSlug("app-info") }
        // commitNow runs the transaction at once on the already resumed activity, so the
        // fragment's view and web view exist before polling starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The shadow's lastLoadDataWithBaseURL stays null until the fragment calls
        // loadDataWithBaseURL, so waitFor waits for that call.
        val loaded = waitFor { shadowOf(fragment.webView).lastLoadDataWithBaseURL }
        assertTrue(loaded.data, "<h1>Przewodnik po parku</h1>" in loaded.data)
        // Its images are looked for where PageImageDownloadTask keeps them.
        assertTrue("src=\"upload/files/park-map.png\"" in loaded.data)
        // The base URL is the app's files directory, so a relative src such as
        // upload/files/park-map.png resolves to a file beneath it.
        assertEquals(Uri.fromFile(activity.filesDir).toString(), loaded.baseUrl)
    }

    @Test
    fun `the screen model loads each slug asked for and fails on an unknown one`() {
        val model = WebViewScreenViewModel()
        // The TestObserver records every emitted page and the terminal event, so later steps can
        // count values and check the error.
        val pages = model.pageEmitter.test()

        model.loadPageBySlug("app-info")
        // The test waits for each page before asking for the next, so the order of names checked
        // matches the order of the slugs asked for.
        waitFor { pages.values().takeIf { it.size == 1 } }
        model.loadPageBySlug("app-accessibility")
        waitFor { pages.values().takeIf { it.size == 2 } }
        assertEquals(listOf("O aplikacji", "Dostępność"), pages.values().map { it.name })

        model.loadPageBySlug("no-such-page")
        // awaitTerminalEvent blocks until the stream ends; the unknown slug is expected to end it
        // with NoSuchElementException rather than emit a page.
        pages.awaitTerminalEvent()
        pages.assertError(NoSuchElementException::class.java)
    }
}
