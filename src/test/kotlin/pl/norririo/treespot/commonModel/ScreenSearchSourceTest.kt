/*
 * Runs searches against the screen search source built by its Factory and checks which app screens
 * each query finds. The tests run under TestTreespotApplication, and after each test the shared
 * database gate is completed.
 */
package pl.norririo.treespot.commonModel

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.commonModel.screenSearch.ScreenSearchSource
import pl.norririo.treespot.commonModel.screenSearch.SearchResultScreen

@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class ScreenSearchSourceTest {
    /**
     * Completes RecordingComponent's database gate after each test, so nothing in the application
     * stays waiting on it.
     */
    @After
    fun release() {
        RecordingComponent.databaseGate.complete(Unit)
    }

    @Test
    fun screensAreFoundByTheirNames() = runBlocking {
        val source = ScreenSearchSource.Factory().create()
        // A single word prefix finds only the Settings screen; the check compares result classes,
        // not titles.
        assertEquals(listOf(SearchResultScreen.Settings::class), source.query("ustaw", NumberLimit.of(5)).map { it::class })
        // Two words each matching the start of a word in "Gry terenowe" find that screen by its
        // query key.
        assertEquals(listOf("Gry terenowe"), source.query("gry teren", NumberLimit.of(5)).map { it.queryKey })
        // A query that matches no screen name gives an empty list, not an error.
        assertEquals(emptyList<Any>(), source.query("pogoda", NumberLimit.of(5)))
    }
}
