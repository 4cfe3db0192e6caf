/*
 * Tests the global search widgets under Robolectric: opening the label into a focused editor,
 * reading the query flow, and showing submitted results as rows. It also covers the selection,
 * confirmation and removal callbacks, the toast for a blank query, and saving and restoring state
 * through the view hierarchy. The last test covers the variant without a label. The companion init
 * registers DefaultSearchResult.Id with the bundle serializer when the class loads, so a selected
 * result can be saved into view state.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.app.Activity
import android.os.Looper
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import kotlin.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.globalSearchUiLibrary.simpleGlobalSearchView.DefaultNoLabelGlobalSearchView
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.SearchResult

@RunWith(RobolectricTestRunner::class)
class GlobalSearchViewTest {

    /**
     * The activity is built and resumed for each test instance, and every search view is set as
     * its content.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    }
    /**
     * Results use a platform drawable as their photo, so rows can bind an image without loading
     * anything.
     */
    private val park = DefaultSearchResult.Id(1, "Park Śląski", Photo.Resource(android.R.drawable.ic_menu_camera))
    private val lake = DefaultSearchResult.Id(2, "Lake", Photo.Resource(android.R.drawable.ic_menu_camera))

    /**
     * Runs pending main-looper work, so the RecyclerView lays out the submitted rows before they
     * are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun homeSearch() = DefaultGlobalSearchView(activity, null).apply {
        // Every view gets the same id, because hierarchy state is stored in a SparseArray keyed by
        // view id; a new view with id 7 therefore receives what the previous one saved.
        id = 7
        activity.setContentView(this)
    }

    private fun View.editText() = findViewById<EditText>(R.id.query_edit_text_view)
    private fun View.labelText() = findViewById<TextView>(R.id.query_label_text).text.toString()
    private fun View.list() = findViewById<View>(R.id.global_search_result_list)
    /**
     * Takes the first value of the query flow with zero debounce, blocking until one is emitted.
     */
    private fun View.latestQuery() = runBlocking {
        (this@latestQuery as DefaultGlobalSearchView).getQueryFlow(Duration.ZERO).first()
    }

    @Test
    fun typedQueryShowsResultRowsAndPickedOneIsReportedAndLabelled() {
        val view = homeSearch()
        val picked = mutableListOf<SearchResult>()
        view.setOnResultSelected { picked += it }

        view.findViewById<View>(R.id.global_search_label).performClick()
        // Clicking the label shows the editor and gives it focus.
        assertTrue(view.editText().isShown && view.editText().hasFocus())
        view.editText().setText("park")
        assertEquals("park", view.latestQuery())

        view.submitResults(listOf(park, lake))
        idle()
        val rows = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.global_search_result_list)
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.row_search_result_name).text.toString() }
        // Rows appear in the order they were submitted.
        assertEquals(listOf("Park Śląski", "Lake"), names)

        rows.getChildAt(1).performClick()
        assertEquals(listOf<SearchResult>(lake), picked)
        // Picking a row hides the result list and puts the picked name on the label.
        assertFalse(view.list().isShown)
        assertEquals("Lake", view.labelText())
        // opening again starts from the picked result's key
        view.findViewById<View>(R.id.global_search_label).performClick()
        // Reopening fills the editor with the picked name.
        assertEquals("Lake", view.editText().text.toString())
    }

    @Test
    fun blankQueryShowsMessageConfirmedQueryIsLabelledAndRemoveClearsLabel() {
        val view = homeSearch()
        val confirmed = mutableListOf<String>()
        var removed = 0
        view.setOnQueryConfirmed { confirmed += it }
        view.setOnQueryRemoved { removed++ }

        view.findViewById<View>(R.id.global_search_label).performClick()
        // A whitespace-only query counts as blank: it shows a toast, and the confirm callback is
        // not called.
        view.editText().setText("  ")
        // The search editor action stands in for the keyboard's search key.
        view.editText().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(activity.getString(R.string.global_search_bad_query), ShadowToast.getTextOfLatestToast())
        assertTrue(confirmed.isEmpty())

        view.editText().setText("old mill")
        view.editText().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("old mill"), confirmed)
        // A confirmed query becomes the label text.
        assertEquals("old mill", view.labelText())

        val remove = view.findViewById<View>(R.id.query_label_remove)
        assertTrue(remove.isShown)
        // Removing clears the label, hides the remove button and calls the removal callback once.
        remove.performClick()
        assertEquals(1, removed)
        assertEquals("", view.labelText())
        assertFalse(remove.isShown)
    }

    @Test
    fun stateSurvivesRecreation() {
        // One array is reused, so the second save overwrites the entry for id 7.
        val saved = SparseArray<Parcelable>()
        homeSearch().apply {
            setOnResultSelected { }
            setGlobalSearchResult(NoLabelGlobalSearchViewResult.ResultSelected(park))
            saveHierarchyState(saved)
        }
        // A fresh view restored from the array shows the picked result's name.
        assertEquals("Park Śląski", homeSearch().apply { restoreHierarchyState(saved) }.labelText())

        homeSearch().apply {
            // An ongoing query puts the view into editing mode with "lak".
            setGlobalSearchResult(NoLabelGlobalSearchViewResult.StartQueeringWithOngoing("lak"))
            saveHierarchyState(saved)
        }
        val restored = homeSearch().apply { restoreHierarchyState(saved) }
        assertEquals("lak", restored.editText().text.toString())
        // Restoring an ongoing query reopens the result list and sends the query into the flow
        // again.
        assertTrue(restored.list().isShown)
        // the restored query is asked again
        assertEquals("lak", restored.latestQuery())
    }

    @Test
    fun noLabelViewOpensWithOngoingQueryAndReportsRemovalAndFocusLoss() {
        // The no-label view is built with an attribute set from Robolectric's builder.
        val view = DefaultNoLabelGlobalSearchView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
        var removed = 0
        var focusLost = 0
        view.setOnQueryRemoved { removed++ }
        view.setOnFocusLostListener { focusLost++ }

        // Opening with an ongoing query fills the editor, shows the list, focuses the editor and
        // emits the query.
        view.setGlobalSearchResult(NoLabelGlobalSearchViewResult.StartQueeringWithOngoing("lake"))
        assertEquals("lake", view.editText().text.toString())
        assertEquals("lake", view.ongoingQuery)
        assertTrue(view.list().isShown && view.editText().hasFocus())
        assertEquals("lake", runBlocking { view.getQueryFlow(Duration.ZERO).first() })

        // The action button clears the query, sets ongoingQuery to null and calls the removal
        // callback once.
        view.findViewById<View>(R.id.query_action_view).performClick()
        assertEquals(1, removed)
        assertNull(view.ongoingQuery)
        assertEquals("", view.editText().text.toString())

        // Returns true here and calls the focus-lost listener once.
        assertTrue(view.hideKeyboardRemoveFocus())
        assertEquals(1, focusLost)
    }

    companion object {
        init {
            // Runs once when the class loads, before any test instance exists.
            GlobalSearchState.bundleSerializer.install(SerializersModule {
                polymorphic(SearchResult::class) { subclass(DefaultSearchResult.Id::class) }
            })
        }
    }
}
