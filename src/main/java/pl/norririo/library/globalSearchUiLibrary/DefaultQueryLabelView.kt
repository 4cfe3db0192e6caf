/*
 * A card that inflates query_label_view and shows either a picked result's text and icon or a
 * query string. renderResultOrQuery is the only place that sets the text, the icon and the remove
 * action's visibility. Init calls it with nulls so the card starts empty with its hint; the remove
 * tap and the owner call it again. The hint is read from android:hint, with global_search_hint as
 * the fallback.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean

/**
 * A card showing a picked result (its icon and selected text) or else a typed query, with a remove
 * action while it shows either. Empty, it shows its android:hint.
 */
class DefaultQueryLabelView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

    private val icon: ImageView
    private val text: TextView
    private val remove: ImageView
    private var removeLabelListener: (() -> Unit)? = null

    init {
        layoutInflater.inflate(R.layout.query_label_view, this, true)
        icon = findViewById(R.id.query_label_icon)
        text = findViewById(R.id.query_label_text)
        remove = findViewById(R.id.query_label_remove)
        // The one-element array makes index 0 the hint; recycle hands the TypedArray back once the
        // hint has been read.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply {
            text.hint = getText(0) ?: context.getString(R.string.global_search_hint)
            recycle()
        }
        // The card clears itself before calling the listener, so the owner always finds it already
        // empty.
        remove.onClick {
            renderResultOrQuery(null, null)
            removeLabelListener?.invoke()
        }
        renderResultOrQuery(null, null)
    }

    fun renderResultOrQuery(selectedResult: SearchResult?, ongoingQuery: String?) {
        // A result without selectedResultText falls back to the query; with both null the text is
        // empty and the hint shows.
        text.text = selectedResult?.selectedResultText?.getText(context) ?: ongoingQuery
        val resultIcon = selectedResult?.icon
        // The icon is hidden when there is no result or the result has no icon.
        icon.setVisibilityBoolean(resultIcon != null)
        resultIcon?.load(this)?.loadInto(icon)
        // For example, no result and query "" hide remove, while query "a" shows it.
        remove.setVisibilityBoolean(selectedResult != null || !ongoingQuery.isNullOrEmpty())
    }

    /**
     * Called after the remove action emptied the label.
     */
    fun setRemoveLabelListener(listener: () -> Unit) {
        removeLabelListener = listener
    }
}
