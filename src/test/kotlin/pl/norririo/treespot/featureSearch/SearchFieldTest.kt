/*
 * Checks the search widgets on a bare, themed activity. For SearchField it covers the tap mask,
 * the focus reports, the query value and the clear icon. For SearchAutoCompletableTextView it
 * covers the adapter's rows and the text a picked row puts into the field.
 */
package pl.norririo.treespot.featureSearch

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.featureSearch.results.SearchResultSelectFromMap
import pl.norririo.treespot.featureSearch.results.SearchResultUserLocation
import pl.norririo.treespot.featureSearch.views.SearchAutoCompletableTextView
import pl.norririo.treespot.featureSearch.views.SearchField
import pl.norririo.treespot.featureSearch.views.SearchTextFieldAdapter

@RunWith(RobolectricTestRunner::class)
class SearchFieldTest {

    /**
     * The Material views need a MaterialComponents theme, which is set on the activity before any
     * field is created.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    }

    @Test
    fun fieldOpensOnTapReportsQueriesAndClears() {
        val field = SearchField(activity, null).also { activity.setContentView(it) }
        val focus = mutableListOf<Boolean>()
        // Records each focus change, so the order true then false can be checked at the end.
        field.onFocusChangeListener = { focus += it }
        val mask = field.findViewById<View>(R.id.click_mask)
        val input = field.findViewById<TextView>(R.id.search_field_input_field)
        val layout = field.findViewById<TextInputLayout>(R.id.search_field_input_layout)
        // The field inflates into a single child.
        assertEquals(1, field.childCount)

        // Tapping the mask gives the input focus and hides the mask.
        mask.performClick()
        assertTrue(input.hasFocus())
        assertFalse(mask.isShown)
        // Typed text reaches queryData and makes the clear icon visible.
        input.text = "park"
        assertEquals("park", field.queryData.value)
        assertTrue(layout.isEndIconVisible)

        // The end icon clears the text, which empties the query and hides the icon.
        layout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        assertEquals("", field.queryData.value)
        assertFalse(layout.isEndIconVisible)

        // Dropping focus brings the mask back and reports false.
        field.clearSearchLabelFocus()
        assertTrue(mask.isShown)
        assertEquals(listOf(true, false), focus)
    }

    @Test
    fun pickedResultRowFillsTheAutoCompleteField() {
        val field = SearchAutoCompletableTextView(activity, null).also { activity.setContentView(it) }
        val adapter = field.adapter as SearchTextFieldAdapter
        // Two fixed results and one id result; each row is expected to show its own label.
        adapter.onNewResults(listOf(SearchResultUserLocation, SearchResultSelectFromMap, DefaultSearchResult.Id(3, "Old mill", Photo.Resource(0))))
        // Rows are built through getView with a FrameLayout parent, as a list would request them.
        val rows = (0 until adapter.count).map { adapter.getView(it, null, FrameLayout(activity)) }
        assertEquals(listOf("Moja lokalizacja", "Wybierz na mapie", "Old mill"),
            rows.map { it.findViewById<TextView>(R.id.row_search_result_name).text.toString() })

        // Clicking the map-pick row writes its label into the field.
        rows[1].performClick()
        assertEquals("Wybierz na mapie", field.text.toString())
    }
}
