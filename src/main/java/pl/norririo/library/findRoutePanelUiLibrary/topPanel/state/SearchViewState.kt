package pl.norririo.library.findRoutePanelUiLibrary.topPanel.state

import pl.norririo.library.searchLibrary.result.SearchResult

sealed class SearchViewState {

    object NotVisible : SearchViewState()

    /**
     * The search view is open over the label [adapterItemId], holding [initialQuery] and the
     * results found for it.
     */
    data class Queering(
        val adapterItemId: Int,
        val initialQuery: String?,
        val results: List<SearchResult> = emptyList()
    ) : SearchViewState() {
        val connectedId: Int get() = adapterItemId
        val query: String get() = initialQuery.orEmpty()
    }
}
