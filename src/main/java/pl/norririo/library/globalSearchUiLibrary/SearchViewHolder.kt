package pl.norririo.library.globalSearchUiLibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.setVisibilityBoolean

/**
 * A row of layout row_search_result: icon, hint text and, when the result has one, its subtitle.
 */
class SearchViewHolder(view: View) : BaseViewHolder<SearchResultRow>(view) {

    private val icon: ImageView = view.findViewById(R.id.row_search_result_icon)
    private val name: TextView = view.findViewById(R.id.row_search_result_name)
    private val subtitle: TextView = view.findViewById(R.id.row_search_result_subtitle)

    override fun bind(position: Int, entity: SearchResultRow) {
        val result = entity.result
        name.text = result.hintText.getText(itemView.context)
        subtitle.text = result.subtitleText?.getText(itemView.context)
        subtitle.setVisibilityBoolean(result.subtitleText != null)
        // A recycled row must not keep the icon of the result it showed before.
        result.icon?.load(itemView)?.loadInto(icon) ?: icon.setImageDrawable(null)
    }
}
