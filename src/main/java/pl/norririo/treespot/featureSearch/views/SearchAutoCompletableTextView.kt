package pl.norririo.treespot.featureSearch.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import pl.norririo.treespot.featureSearch.R

/**
 * A text field listing search results under it in a [SearchTextFieldAdapter]; a picked result
 * writes its text into the field. The results come from a search: the owner gives them to the
 * adapter (onNewResults) and shows the list (showDropDown).
 */
class SearchAutoCompletableTextView(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs) {

    init {
        setAdapter(SearchTextFieldAdapter(context, R.layout.row_search_text_result).apply {
            onResultSelected = { result ->
                setText(result.selectedResultText.getText(context), false)
                dismissDropDown()
            }
        })
    }

    /**
     * The results are the search's, so typing never filters them again.
     */
    override fun enoughToFilter(): Boolean = false
}
