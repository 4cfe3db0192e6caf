package pl.norririo.library.view_utils_library

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * Calls [listener] with the whole new text after every change.
 */
fun TextView.onTextChanged(listener: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) = listener(text?.toString().orEmpty())
})

fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Replaces the shown text with its lower-case form.
 */
fun TextView.toLowerCase() {
    text = text.toString().lowercase(Locale.getDefault())
}

/**
 * Loads an HTML page given as text, resolving relative links against [baseUrl].
 */
fun WebView.loadDataWithBaseURL(baseUrl: String?, html: String) =
    loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)

fun Context.showKeyboard() {
    @Suppress("DEPRECATION")
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * Hides the keyboard opened for the window of [view].
 */
fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(context: Context, view: View) = context.hideKeyboard(view)
