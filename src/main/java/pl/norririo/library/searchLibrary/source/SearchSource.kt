package pl.norririo.library.searchLibrary.source

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * One kind of things to search (places, trips, screens...).
 */
interface SearchSource {
    suspend fun query(clause: String, limit: Limit): List<SearchResult>
}
