/*
 * A search query input card holding an edit text and one action button; its initializer inflates
 * them from a layout and styles the card with an outline, rounded corners and elevation. Edits,
 * IME search actions and focus changes are forwarded to the optional listener properties. The
 * action button clears the text and then calls the clear listener. The button's visibility follows
 * both the text and the action button policy, and the keyboard and visibility calls go to
 * extension helpers.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.google.android.material.card.MaterialCardView
import kotlinx.android.synthetic.main.query_view.view.query_action_view
import kotlinx.android.synthetic.main.query_view.view.query_edit_text_view
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ConfirmQueryPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView

class DefaultQueryView(context: Context, attrs: AttributeSet?) :
    MaterialCardView(context, attrs),
    QueryView {

    override var clearActionListener: (() -> Unit)? = null
    override var searchActionListener: (() -> Unit)? = null
    override var queryChangedListener: ((String) -> Unit)? = null
    override var focusChangedListener: ((Boolean) -> Unit)? = null

    /**
     * The getter never returns null; an empty field reads as an empty string.
     */
    override var currentQuery: String?
        get() = query_edit_text_view.text.toString()
        set(value) {
            // This skips the update only when the field is already empty and the new value is
            // null, so clearing an empty field does nothing. Text is set only when it differs,
            // which avoids a redundant change for an unchanged query. The cursor then moves to the
            // end, so "abc" puts it at 3.
            if (currentQuery?.isNotEmpty() == true || value != null) {
                if (query_edit_text_view.text.toString() != value) {
                    query_edit_text_view.setText(value)
                }
                value?.let { query_edit_text_view.setSelection(it.length) }
            }
        }

    override var actionButtonPolicy: ShowActionButtonPolicy = ShowActionButtonPolicy.SHOW_REMOVE_AND_SEARCH
        set(value) {
            field = value
            // This only hides the button. If a later policy allows removal, the button reappears
            // on the next text change through the listener set up in setupEditText.
            if (!actionButtonPolicy.canShowRemove) {
                query_action_view.hideView()
            }
        }

    /**
     * The layout must be inflated before the setup calls, because they reach the child views
     * through synthetic properties.
     */
    init {
        layoutInflater.inflate(R.layout.query_view, this, true)
        strokeWidth = dip(1)
        strokeColor = context.loadColorAttr(R.attr.colorPrimary)
        radius = dipF(4)
        cardElevation = dipF(6)
        setupEditText()
        setupActionButton()
    }

    private fun setupActionButton() {
        query_action_view.onClick {
            // Assigning null goes through the currentQuery setter, which clears a non-empty field
            // before the clear listener runs.
            currentQuery = null
            clearActionListener?.invoke()
        }
    }

    override fun setConfirmPolicy(confirmQueryPolicy: ConfirmQueryPolicy) {
        confirmQueryPolicy.prepareImeOptions(query_edit_text_view)
    }

    private fun setupEditText() {
        query_edit_text_view.setOnEditorActionListener { _, actionId, _ ->
            val input = actionId == EditorInfo.IME_ACTION_SEARCH
            // Returning true consumes only the search action, so other IME actions fall through to
            // default handling.
            if (input) {
                searchActionListener?.invoke()
            }
            input
        }
        query_edit_text_view.onTextChanged {
            // The button shows only for non-blank text when the policy allows removal, so text
            // made only of spaces keeps it hidden.
            query_action_view.setVisibilityBoolean(it.isNotBlank() and actionButtonPolicy.canShowRemove)
            queryChangedListener?.invoke(it)
        }
        query_edit_text_view.setOnFocusChangeListener { _, hasFocus ->
            focusChangedListener?.invoke(hasFocus)
        }
    }

    override fun showKeyboardRequestFocus() {
        if (query_edit_text_view.requestFocus()) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(query_edit_text_view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Returns whether the edit text had focus. Hiding the keyboard and clearing focus happen only
     * in that case, because apply passes the Boolean through unchanged.
     */
    override fun hideKeyboardRemoveFocus(): Boolean =
        query_edit_text_view.hasFocus().apply {
            if (this) {
                context.hideKeyboard(query_edit_text_view)
                query_edit_text_view.clearFocus()
            }
        }

    override fun hideKeyboard() {
        context.hideKeyboard(query_edit_text_view)
    }

    /**
     * The cast selects the View extension function rather than recursing into this override; the
     * same holds for the two methods below.
     */
    override fun showView() {
        (this as View).showView()
    }

    override fun hideView() {
        (this as View).hideView()
    }

    override fun evanesceView() {
        (this as View).evanesceView()
    }

    /**
     * Resolves a theme attribute and returns the raw data of the TypedValue, which is a usable
     * color only when the attribute resolves to a color.
     */
    private fun Context.loadColorAttr(
        attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }
}
