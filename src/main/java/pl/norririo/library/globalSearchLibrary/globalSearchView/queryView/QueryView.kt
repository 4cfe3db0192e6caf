package pl.norririo.library.globalSearchLibrary.globalSearchView.queryView

import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ConfirmQueryPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy

/**
 * The field a query is typed into.
 */
interface QueryView {
    /** Called after the remove action emptied the field. */
    var clearActionListener: (() -> Unit)?
    /** Called when the keyboard's search key is pressed. */
    var searchActionListener: (() -> Unit)?
    var queryChangedListener: ((String) -> Unit)?
    var focusChangedListener: ((Boolean) -> Unit)?
    var currentQuery: String?
    var actionButtonPolicy: ShowActionButtonPolicy

    fun setConfirmPolicy(confirmQueryPolicy: ConfirmQueryPolicy)

    fun showKeyboardRequestFocus()

    /**
     * Returns whether the field had focus.
     */
    fun hideKeyboardRemoveFocus(): Boolean

    fun hideKeyboard()

    fun showView()

    fun hideView()

    fun evanesceView()
}
