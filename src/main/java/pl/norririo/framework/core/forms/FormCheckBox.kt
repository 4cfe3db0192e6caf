/*
 * Makes a CheckBox act as a form field. On construction it reads the required form_key attribute
 * from XML. refreshErrors shows a toast with that key's error text when one is set, and
 * getKeyWithValue returns the key paired with the checked state.
 */
package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import pl.norririo.framework.core.R
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.view_utils_library.toast

class FormCheckBox(
    context: Context,
    attrs: AttributeSet?
) : CheckBox(context, attrs), FormView {

    var key: String = ""

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormCheckBox, 0, 0)
            .apply {
                try {
                    key = getString(R.styleable.FormCheckBox_form_key) ?: ""
                } finally {
                    recycle()
                }
            }

        // A missing attribute leaves the key empty, so construction fails and no field can exist
        // without a key.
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

    override fun getKeyWithValue(): Pair<String, Any> = key to isChecked
}
