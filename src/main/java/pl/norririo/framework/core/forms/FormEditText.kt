/*
 * Makes an EditText act as a form field. During init the key is read from the form_key XML
 * attribute, which replaces whatever the constructor received. Errors for that key are shown as a
 * toast, and getKeyWithValue returns the key with the current text.
 */
package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import pl.norririo.framework.core.R
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.view_utils_library.toast

class FormEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var key: String = ""
) : EditText(context, attrs, defStyleAttr), FormView {

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0)
            .apply {
                try {
                    key = getString(R.styleable.FormEditText_form_key) ?: ""
                } finally {
                    recycle()
                }
            }

        // An absent attribute yields an empty key and aborts construction with
        // FormView.noKeyException.
        if (key.isEmpty())
            throw FormView.noKeyException
    }

    override fun refreshErrors(formErrors: FormRequestErrors) {
        formErrors.errors[key]?.let {
            it.event?.let {
                context.toast(it)
            }
        }
    }

    /**
     * The text is returned untrimmed, whereas FormEditTextLayout trims its value.
     */
    override fun getKeyWithValue(): Pair<String, Any> = key to text.toString()

}
