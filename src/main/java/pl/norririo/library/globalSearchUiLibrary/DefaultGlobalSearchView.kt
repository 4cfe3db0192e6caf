/*
 * Concrete GlobalSearchView built on layout global_search_view. It finds the query field, result
 * list and label card by id, sets up the list with SearchViewHolder rows and dividers, and shows a
 * toast for a blank confirmed query. The views are lazy, so each findViewById runs on first read
 * and must not happen before the layout is inflated. The init block runs after the delegates and
 * layoutId are set, then calls onViewInitialized and wires the label.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast

/**
 * The global search with a DefaultQueryLabelView as its label (layout global_search_view).
 */
class DefaultGlobalSearchView(context: Context, attrs: AttributeSet?) : GlobalSearchView(context, attrs) {

    /**
     * The lookup is typed as DefaultQueryView, while the property is exposed as the base
     * QueryView.
     */
    override val queryView: QueryView by lazy<DefaultQueryView> { findViewById(R.id.global_search_query) }

    override val resultList: SearchResultList by lazy<SearchResultList> { findViewById(R.id.global_search_result_list) }

    /**
     * Kept as the concrete card so its render and remove methods are reachable; labelView hands
     * the same view to the base class as a plain View.
     */
    private val label: DefaultQueryLabelView by lazy<DefaultQueryLabelView> { findViewById(R.id.global_search_label) }

    override val labelView: View
        get() = label

    override val layoutId: Int = R.layout.global_search_view

    override fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>) {
        // Each row is inflated without attaching it to the parent, because the RecyclerView
        // attaches the holder's view itself.
        val listHolderManager = SimpleViewHolderManager(viewBinder = { parent ->
            SearchViewHolder(layoutInflater.inflate(R.layout.row_search_result, parent, false))
        })
        val layoutManager = LinearLayoutManager(context)
        searchResultList.initialize(listHolderManager, layoutManager)
        // The divider takes its orientation from the layout manager, which is vertical by default,
        // so the lines fall between rows.
        searchResultList.addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))
    }

    override fun showLabel(selectedResult: SearchResult?, query: String?) {
        // Both values are passed on; the label prefers the result's text and falls back to the
        // query.
        label.renderResultOrQuery(selectedResult, query)
    }

    override fun showEmptyQueryMessage() {
        context.toast(context.getString(R.string.global_search_bad_query))
    }

    /**
     * Runs after layoutId is assigned (initializers run in textual order).
     */
    init {
        onViewInitialized()
        // Tapping the card opens queering on the base class.
        label.onClick { startQueering() }
        // The card has already emptied itself before this fires; removeQuery then clears the
        // search state to match.
        label.setRemoveLabelListener { removeQuery() }
    }
}
