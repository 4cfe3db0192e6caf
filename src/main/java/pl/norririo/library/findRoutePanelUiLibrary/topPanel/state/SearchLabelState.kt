package pl.norririo.library.findRoutePanelUiLibrary.topPanel.state

import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * One label of the panel: the result picked for it, the query typed for it and whether it is shown.
 */
data class SearchLabelState(
    val selectedResult: SearchResult? = null,
    val ongoingQuery: String? = null,
    val visible: Boolean
) {
    val isVisible: Boolean get() = visible
}
