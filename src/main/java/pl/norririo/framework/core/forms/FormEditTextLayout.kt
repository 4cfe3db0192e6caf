/*
 * Makes a TextInputLayout act as a form field whose key comes from the required form_key XML
 * attribute. Instead of a toast, errors appear as the layout's own error text. The value is read
 * from an EditText found among the layout's children.
 */
package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import pl.norririo.framework.core.R
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.view_utils_library.executeOnAllChildViews

class FormEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var key: String = ""
) : TextInputLayout(context, attrs, defStyleAttr), FormView {

    private val noEditTextException =
        IllegalStateException("EditText has to be layout's child")

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormEditTextLayout, 0, 0)
            .apply {
                try {
                    key = getString(R.styleable.FormEditTextLayout_form_key) ?: ""
                } finally {
                    recycle()
                }
            }

        if (key.isEmpty())
            throw FormView.noKeyException
    }

    override fun refreshErrors(formErrors: FormRequestErrors) {
        // A null here clears the shown error, which happens when the key has no entry or its event
        // is null.
        error = formErrors.errors[key]?.event
    }

    /**
     * Trims surrounding whitespace and throws noEditTextException when no EditText child is found.
     */
    override fun getKeyWithValue(): Pair<String, String> =
        key to (getEditableTextView()?.text?.toString()?.trim() ?: throw noEditTextException)

    private fun getEditableTextView(): EditText? {
        var result: EditText? = null

        // Every child view is visited, so if several are EditTexts the last one visited is
        // returned.
        executeOnAllChildViews {
            if (it is EditText) result = it
        }

        return result
    }

    /**
     * Clearing focus on the layout alone would leave focus on the inner EditText, so that child is
     * cleared as well.
     */
    override fun clearFocus() {
        super.clearFocus()
        getEditableTextView()?.clearFocus()
    }
}
