package pl.norririo.library.searchLibrary.source

import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A source that loads its entities on the first query and filters that copy on every later one.
 */
abstract class CachedSearchSource<T : NamedResult> : SearchSource {

    private var entities: List<T>? = null

    protected abstract suspend fun loadEntities(): MutableList<T>

    protected abstract suspend fun mapToSearchResult(entity: T): SearchResult

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        val entities = entities ?: loadEntities().also { entities = it }
        return NameQueryFilter(clause).filterLimit(entities, limit).map { mapToSearchResult(it) }
    }
}
