/*
 * A concrete no-label global search view over SearchResult items. It supplies the layout id, the
 * query view and result list looked up by id, and the setup of the result list.
 * showEmptyQueryMessage answers with a toast built from a string resource. The initializer then
 * hands control to onViewInitialized.
 */
package pl.norririo.library.globalSearchUiLibrary.simpleGlobalSearchView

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

class DefaultNoLabelGlobalSearchView(context: Context, attrs: AttributeSet) :
    NoLabelGlobalSearchView<SearchResult>(context, attrs) {

    /**
     * The lazy lookup defers findViewById until the property is first read, so the layout must
     * already be inflated by then. The lazy type argument fixes the view as a DefaultQueryView.
     */
    override val queryView: QueryView by lazy<DefaultQueryView> { findViewById(R.id.global_search_query) }

    override val resultList: SearchResultList by lazy<SearchResultList> { findViewById(R.id.global_search_result_list) }

    override val layoutId: Int = R.layout.simple_global_search_view

    /**
     * Rows are inflated from row_search_result without being attached to the parent, since the
     * recycler attaches them itself. LinearLayoutManager(context) is vertical by default, and the
     * divider takes its orientation from it.
     */
    override fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>) {

        val listHolderManager = SimpleViewHolderManager(viewBinder = { parent ->
            SearchViewHolder(layoutInflater.inflate(R.layout.row_search_result, parent, false))
        })
        val layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, layoutManager.orientation)

        resultList.initialize(listHolderManager, layoutManager)
        resultList.addItemDecoration(divider)
    }


    override fun showEmptyQueryMessage() {
        context.toast(context.getString(R.string.global_search_bad_query))
    }

    /**
     * This block comes after the property initializers, so layoutId already holds its value when
     * onViewInitialized runs.
     */
    init {
        onViewInitialized()
    }

}
