/*
 * A concrete search view for the route panel. It names simple_global_search_view as its layout,
 * finds its query field and result list there, and sets the list up as a linear list of search
 * rows with dividers. The inherited NoLabelGlobalSearchView handles queries and results, while
 * this class supplies the views, the row layout and the message for an empty query.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.NoLabelGlobalSearchView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.globalSearchUiLibrary.R
import pl.norririo.library.globalSearchUiLibrary.SearchViewHolder
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.toast

/**
 * The route panel's search view: a query field with its results, laid over the label it edits.
 * Built from the global search's query view, list and rows.
 */
class NavigationGlobalSearchView(context: Context, attrs: AttributeSet?) :
    NoLabelGlobalSearchView<SearchResult>(context, attrs) {

    /**
     * Looked up lazily at first use rather than while the object is constructed.
     */
    override val queryView: QueryView by lazy<DefaultQueryView> { findViewById(R.id.global_search_query) }

    override val resultList: SearchResultList by lazy<SearchResultList> { findViewById(R.id.global_search_result_list) }

    override val layoutId: Int = R.layout.simple_global_search_view

    override fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>) {
        val layoutManager = LinearLayoutManager(context)
        resultList.initialize(
            SimpleViewHolderManager(viewBinder = { parent ->
                SearchViewHolder(layoutInflater.inflate(R.layout.row_search_result, parent, false))
            }),
            layoutManager
        )
        // The dividers follow the layout manager's orientation, which a LinearLayoutManager built
        // this way sets to vertical.
        resultList.addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))
    }

    override fun showEmptyQueryMessage() {
        context.toast(context.getString(R.string.global_search_bad_query))
    }

    /**
     * Property initializers and init blocks run in order, so this block runs after layoutId and
     * the lazy delegates are set. During the base constructor, layoutId would still be 0.
     */
    init {
        onViewInitialized()
    }
}
