package pl.norririo.library.globalSearchLibrary.searchListView

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

/**
 * The list of results under the query field.
 */
class SearchResultList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<SearchResultRow>(context, attrs)
