/*
 * Fills search-result rows in a dropdown list from its own objects list, which getCount and
 * getItem read instead of the base adapter's storage. onNewResults swaps in a copy of the new
 * results and notifies the list, and each bound row reports a click through onResultSelected.
 */
package pl.norririo.treespot.featureSearch.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureSearch.R

class SearchTextFieldAdapter(
    context: Context,
    val viewResource: Int,
    var objects: List<SearchResult> = mutableListOf()
) : ArrayAdapter<SearchResult>(context, viewResource, objects) {

    var onResultSelected: ((SearchResult) -> Unit)? = null

    fun onNewResults(searchResult: List<SearchResult>) {
        objects = searchResult.toMutableList()
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given, and otherwise inflates the row layout with no
        // parent.
        val view = convertView ?: (context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(viewResource, null)

        // A position past the list's end returns the row without binding it.
        val searchResult = objects.getOrNull(position)
        return searchResult?.let {
            modifyView(view, it, position)
        } ?: view
    }

    override fun getCount(): Int {
        return objects.size
    }

    override fun getItem(position: Int): SearchResult {
        // Unlike getView, this throws for a position out of range.
        return objects[position]
    }

    private fun modifyView(
        view: View,
        item: SearchResult,
        position: Int
    ): View {
        view.findViewById<TextView>(R.id.row_search_result_name).apply {
            text = item.selectedResultText.getText(this@SearchTextFieldAdapter.context)
        }
        // The icon is loaded only when the result has one.
        item.icon?.load(view)?.loadInto(view.findViewById(R.id.row_search_result_icon))

        // Set on every bind, so a reused row reports its current item, not the earlier one.
        view.onClick {
            onResultSelected?.invoke(item)
        }
        return view
    }
}
