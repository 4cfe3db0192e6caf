/*
 * Builds a white, rounded search card around a text input, with a clear-text icon and a progress
 * indicator at its end. A click mask lies over the input: tapping it focuses the input, opens the
 * keyboard and hides the mask, and losing focus brings the mask back. Every text change is pushed
 * into queryData and switches the clear icon, and the margins move with it. Callers use the two
 * listeners to learn about focus and clearing, and drive loading through showLoading and
 * hideLoading.
 */
package pl.norririo.treespot.featureSearch.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.lifecycle.MutableLiveData
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.library.view_utils_library.showKeyboard
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureSearch.R
import pl.norririo.treespot.featureSearch.databinding.SearchFieldBinding

class SearchField(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

    var onFocusChangeListener: ((Boolean) -> Unit)? = null
    var clearTextIconListener: (() -> Unit)? = null

    /**
     * Inflates the layout with this card as parent and attaches it at once, so the child views
     * exist before init runs.
     */
    private val viewBinding = SearchFieldBinding.inflate(context.layoutInflater, this, true)
    private val editText
        get() = viewBinding.searchFieldInputField
    /**
     * Lazy, so it first holds the text present at first access; from then on onTextChanged writes
     * each new text into it.
     */
    val queryData by lazy { MutableLiveData(editText.text.toString()) }

    init {
        setCardBackgroundColor(Color.WHITE)
        radius = dipF(8)
        cardElevation = dipF(4)
        strokeWidth = dip(2)
        strokeColor = Color.WHITE
        useCompatPadding = true
        viewBinding.searchFieldInputLayout.setEndIconOnClickListener {
            clearTextIconListener?.invoke()
        }
        // Focus gain is reported only from this tap, not from the input's own focus listener.
        viewBinding.clickMask.apply {
            onClick {
                editText.requestFocus()
                context.showKeyboard()
                hideView()
                // Hiding the mask lets later taps reach the input directly while it has focus.
                this@SearchField.onFocusChangeListener?.invoke(true)
            }
        }
        editText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus.not()) {
                    this@SearchField.onFocusChangeListener?.invoke(hasFocus)
                    viewBinding.clickMask.showView()
                }
            }
            onTextChanged { text ->
                when {
                    // Empty text hides the clear icon, so it is visible only while there is
                    // something to clear.
                    text.isEmpty() -> hideClearTextIcon()
                    else -> showClearTextIcon()
                }
                queryData.value = text
            }
        }
        viewBinding.searchFieldInputLayout.setEndIconOnClickListener {
            // Setting empty text fires onTextChanged, which hides the icon and writes an empty
            // query into queryData.
            editText.setText("")
            clearTextIconListener?.invoke()
        }

        // The icon starts hidden.
        hideClearTextIcon()
    }

    /**
     * Clearing focus runs the focus listener, which reports false and shows the mask again.
     */
    fun clearSearchLabelFocus() {
        context.hideKeyboard(editText)
        editText.clearFocus()
    }

    fun showClearTextIcon() {
        (viewBinding.clickMask.layoutParams as MarginLayoutParams).apply {
            marginEnd = dip(SEARCH_FIELD_WITH_CLEAR_ICON_PADDING)
            viewBinding.clickMask.layoutParams = this
        }
        (viewBinding.searchFieldProgressBar.layoutParams as MarginLayoutParams).apply {
            marginEnd = dip(SEARCH_FIELD_WITH_CLEAR_ICON_PADDING)
            viewBinding.searchFieldProgressBar.layoutParams = this
        }

        viewBinding.searchFieldInputLayout.isEndIconVisible = true
    }

    fun hideClearTextIcon() {
        (viewBinding.clickMask.layoutParams as MarginLayoutParams).apply {
            marginEnd = dip(SEARCH_FIELD_WITHOUT_CLEAR_ICON_PADDING)
            viewBinding.clickMask.layoutParams = this
        }
        (viewBinding.searchFieldProgressBar.layoutParams as MarginLayoutParams).apply {
            marginEnd = dip(SEARCH_FIELD_WITHOUT_CLEAR_ICON_PADDING)
            viewBinding.searchFieldProgressBar.layoutParams = this
        }

        viewBinding.searchFieldInputLayout.isEndIconVisible = false
    }

    fun showLoading() {
        viewBinding.searchFieldProgressBar.showView()
        // Leaves 50 dp at the input's end for the progress bar; hideLoading sets it back to 0.
        editText.layoutParams = (editText.layoutParams as MarginLayoutParams).apply {
            marginEnd = dip(SEARCH_FIELD_WITH_CLEAR_ICON_PADDING)
        }
    }

    fun hideLoading() {
        viewBinding.searchFieldProgressBar.hideView()
        editText.layoutParams = (editText.layoutParams as MarginLayoutParams).apply {
            marginEnd = 0
        }
    }

    private companion object {
        /**
         * Values in dp, turned into pixels by dip.
         */
        const val SEARCH_FIELD_WITHOUT_CLEAR_ICON_PADDING = 8
        const val SEARCH_FIELD_WITH_CLEAR_ICON_PADDING = 50
    }
}
