package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.LinearLayout
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ConfirmQueryPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.setVisibilityBoolean

/**
 * A query field over a list of results. The owner collects [getQueryFlow], answers with
 * [submitResults] and hears the picked result in [setOnResultSelected]. Its state is kept across
 * recreation (the view needs an id); results are not, the restored query is sent again instead.
 *
 * Subclasses give the views and the layout, and call [onViewInitialized] at the end of their init.
 */
abstract class NoLabelGlobalSearchView<T : SearchResult>(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    protected abstract val queryView: QueryView
    protected abstract val resultList: SearchResultList
    protected abstract val layoutId: Int

    protected abstract fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>)

    /**
     * Told when a blank query is confirmed.
     */
    protected abstract fun showEmptyQueryMessage()

    protected var state = GlobalSearchState(isQueering = false)
        private set

    private val queries = MutableStateFlow<String?>(null)
    private var resultSelectedListener: ((T) -> Unit)? = null
    private var queryConfirmedListener: ((String) -> Unit)? = null
    private var queryRemovedListener: (() -> Unit)? = null
    private var focusLostListener: (() -> Unit)? = null

    val ongoingQuery: String?
        get() = state.ongoingQuery

    protected fun onViewInitialized() {
        orientation = VERTICAL
        layoutInflater.inflate(layoutId, this, true)
        prepareList(resultList)
        resultList.onRowClickedListener {
            @Suppress("UNCHECKED_CAST")
            selectResult(it.result as T)
        }
        queryView.setConfirmPolicy(ConfirmQueryPolicy.CONFIRM_ON_SEARCH)
        queryView.queryChangedListener = {
            // Text set while not queering (restoring, clearing after a pick) is no query.
            if (state.isQueering) setGlobalSearchResult(NoLabelGlobalSearchViewResult.OngoingQueryChanged(it))
        }
        queryView.searchActionListener = { confirmQuery() }
        queryView.clearActionListener = { removeQuery() }
        queryView.focusChangedListener = {
            setGlobalSearchResult(NoLabelGlobalSearchViewResult.FocusChanged(it))
            if (!it) onQueryFocusLost()
        }
        render(state)
    }

    /**
     * Every query typed while queering (the opening query included), once typing paused for
     * [debounce]. Nothing is sent until queering starts.
     */
    @OptIn(FlowPreview::class)
    fun getQueryFlow(debounce: Duration = 300.milliseconds): Flow<String> =
        queries.filterNotNull().debounce(debounce)

    fun submitResults(results: List<T>) {
        resultList.submitList(results.map { SearchResultRow(it) })
    }

    fun setGlobalSearchResult(result: NoLabelGlobalSearchViewResult) {
        changeState(result.toViewState(state))
    }

    private fun changeState(newState: GlobalSearchState) {
        state = newState
        if (newState.isQueering) queries.value = newState.ongoingQuery.orEmpty()
        render(newState)
    }

    fun setOnResultSelected(listener: (T) -> Unit) {
        resultSelectedListener = listener
    }

    fun setOnQueryConfirmed(listener: (String) -> Unit) {
        queryConfirmedListener = listener
    }

    fun setOnQueryRemoved(listener: () -> Unit) {
        queryRemovedListener = listener
    }

    fun setOnFocusLostListener(listener: () -> Unit) {
        focusLostListener = listener
    }

    fun hideKeyboardRemoveFocus(): Boolean = queryView.hideKeyboardRemoveFocus()

    protected fun selectResult(result: T) {
        setGlobalSearchResult(NoLabelGlobalSearchViewResult.ResultSelected(result))
        resultSelectedListener?.invoke(result)
    }

    private fun confirmQuery() {
        val query = state.ongoingQuery
        if (query.isNullOrBlank()) {
            showEmptyQueryMessage()
        } else {
            setGlobalSearchResult(NoLabelGlobalSearchViewResult.QueryConfirmed(query))
            queryConfirmedListener?.invoke(query)
        }
    }

    /**
     * Drops the selection, confirmed query and typed text.
     */
    protected fun removeQuery() {
        setGlobalSearchResult(NoLabelGlobalSearchViewResult.QueryRemoved)
        queryRemovedListener?.invoke()
    }

    protected open fun onQueryFocusLost() {
        focusLostListener?.invoke()
    }

    /**
     * Focus is handled last: moving it calls back into the state.
     */
    protected open fun render(state: GlobalSearchState) {
        resultList.setVisibilityBoolean(state.isQueering)
        if (queryView.currentQuery != state.ongoingQuery.orEmpty()) {
            queryView.currentQuery = state.ongoingQuery
        }
        if (!state.isQueering) {
            queryView.hideKeyboardRemoveFocus()
        } else if (state.viewFocused) {
            queryView.showKeyboardRequestFocus()
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        GlobalSearchState.putToBundle(state, Bundle()).apply {
            putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
        }

    override fun onRestoreInstanceState(savedState: Parcelable?) {
        val bundle = savedState as? Bundle ?: return super.onRestoreInstanceState(savedState)
        super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE_KEY))
        GlobalSearchState.fromBundle(bundle)?.let { changeState(it) }
    }

    /**
     * The children's own state (the field's text) is left out: the search state restores it.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    private companion object {
        const val SUPER_STATE_KEY = "superState"
    }
}
