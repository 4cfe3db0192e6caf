/*
 * Each subclass turns the last GlobalSearchState into the next in toViewState, copying only the
 * fields it changes so every other field carries over. NoLabelGlobalSearchView applies them
 * through setGlobalSearchResult, then pushes the ongoing query into its query flow whenever the
 * new state is queering, and renders it. Focus or StartQueeringWithOngoing opens queering, and
 * typing then updates the ongoing query. ResultSelected, QueryConfirmed and StopQueering close
 * queering, while QueryRemoved clears the content but leaves queering and focus as they were.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * Changes of a search view's state, from its user or from outside (setGlobalSearchResult).
 */
sealed class NoLabelGlobalSearchViewResult : ViewResult<GlobalSearchState> {

    /**
     * Opens the field with [query] in it, focused, with its results.
     */
    class StartQueeringWithOngoing(val query: String?) : NoLabelGlobalSearchViewResult() {
        /**
         * A null query leaves the field empty, and the view then sends "" into its query flow,
         * because it maps a null ongoing query to empty while queering.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(isQueering = true, ongoingQuery = query, viewFocused = true)
    }

    class OngoingQueryChanged(val query: String) : NoLabelGlobalSearchViewResult() {
        /**
         * This leaves isQueering alone. The view applies it only while queering, because its text
         * listener checks state.isQueering first.
         */
        override fun toViewState(lastState: GlobalSearchState) = lastState.copy(ongoingQuery = query)
    }

    /**
     * Taking focus (the user tapped the field) starts queering too.
     */
    class FocusChanged(val focused: Boolean) : NoLabelGlobalSearchViewResult() {
        /**
         * Losing focus only clears viewFocused: queering stays on, so the result list stays
         * visible until another result stops it.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            if (focused) lastState.copy(viewFocused = true, isQueering = true)
            else lastState.copy(viewFocused = false)
    }

    /**
     * The result replaces any confirmed query; the typed text is dropped.
     */
    class ResultSelected(val result: SearchResult) : NoLabelGlobalSearchViewResult() {
        /**
         * After this state, render hides the list and the keyboard, and the field is emptied
         * because ongoingQuery is null.
         */
        override fun toViewState(lastState: GlobalSearchState) = lastState.copy(
            isQueering = false, selectedResult = result, confirmedQuery = null, ongoingQuery = null, viewFocused = false
        )
    }

    class QueryConfirmed(val query: String) : NoLabelGlobalSearchViewResult() {
        /**
         * The ongoing query is kept, so the field still shows the confirmed text, and reopening
         * starts from it. Any selected result is dropped.
         */
        override fun toViewState(lastState: GlobalSearchState) = lastState.copy(
            isQueering = false, selectedResult = null, confirmedQuery = Text.String(query), viewFocused = false
        )
    }

    object QueryRemoved : NoLabelGlobalSearchViewResult() {
        /**
         * Queering and focus are untouched, so removing while queering keeps the list open with an
         * empty field, and "" goes into the query flow.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(selectedResult = null, confirmedQuery = null, ongoingQuery = null)
    }

    object StopQueering : NoLabelGlobalSearchViewResult() {
        /**
         * The ongoing and confirmed queries are kept, so opening again shows the same text.
         */
        override fun toViewState(lastState: GlobalSearchState) = lastState.copy(isQueering = false, viewFocused = false)
    }
}
