package pl.norririo.library.globalSearchLibrary.searchListView

import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * One row of the result list.
 */
data class SearchResultRow(val result: SearchResult)
