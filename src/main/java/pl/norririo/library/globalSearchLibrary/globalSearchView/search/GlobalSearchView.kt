package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.NoLabelGlobalSearchView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView

/**
 * A search view that, while not queering, shows a label in place of the query field: the picked
 * result, the confirmed query or the query left typed. Tapping the label (subclasses wire it to
 * [startQueering]) opens the field again; losing focus closes it.
 */
abstract class GlobalSearchView(context: Context, attrs: AttributeSet?) :
    NoLabelGlobalSearchView<SearchResult>(context, attrs) {

    protected abstract val labelView: View

    protected abstract fun showLabel(selectedResult: SearchResult?, query: String?)

    /**
     * Opens the field with the picked result's key, else the confirmed or typed query.
     */
    fun startQueering() {
        val query = state.selectedResult?.queryKey
            ?: state.confirmedQuery?.getText(context)
            ?: state.ongoingQuery
        setGlobalSearchResult(NoLabelGlobalSearchViewResult.StartQueeringWithOngoing(query))
    }

    override fun onQueryFocusLost() {
        if (state.isQueering) setGlobalSearchResult(NoLabelGlobalSearchViewResult.StopQueering)
        super.onQueryFocusLost()
    }

    /**
     * The keyboard is hidden (super) before the field goes, as a gone field has no focus to
     * hide it from.
     */
    override fun render(state: GlobalSearchState) {
        if (state.isQueering) {
            labelView.hideView()
            queryView.showView()
            super.render(state)
        } else {
            super.render(state)
            queryView.hideView()
            showLabel(state.selectedResult, state.confirmedQuery?.getText(context) ?: state.ongoingQuery)
            labelView.showView()
        }
    }
}
