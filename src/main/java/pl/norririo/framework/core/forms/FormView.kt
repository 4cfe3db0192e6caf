package pl.norririo.framework.core.forms

/**
 * A form field: its value goes to the server under its form_key, and the server's errors for that
 * key come back to it.
 */
interface FormView {
    fun refreshErrors(formErrors: FormRequestErrors)

    fun getKeyWithValue(): Pair<String, Any>

    companion object {
        val noKeyException: IllegalStateException
            get() = IllegalStateException("Form view needs the form_key attribute")
    }
}
