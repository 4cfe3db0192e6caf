package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

import android.widget.EditText
import android.view.inputmethod.EditorInfo

/**
 * What the keyboard's action key does in the query field.
 */
enum class ConfirmQueryPolicy(private val imeAction: Int) {
    /**
     * A search key, which confirms the typed query.
     */
    CONFIRM_ON_SEARCH(EditorInfo.IME_ACTION_SEARCH);

    fun prepareImeOptions(editText: EditText) {
        editText.imeOptions = imeAction
    }
}
