package pl.norririo.library.searchLibrary.engine

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource

/**
 * Asks its sources, each with its own limit. Made by [SearchRepositoryAssembler].
 */
class SearchEngine internal constructor(private val sources: List<Pair<SearchSource, Limit>>) {

    /**
     * All sources are asked at once; the results keep the order the sources were added in, and a
     * result given twice (equal results) is kept once.
     */
    suspend fun query(clause: String): List<SearchResult> = coroutineScope {
        sources.map { (source, limit) -> async { source.query(clause, limit) } }
            .awaitAll()
            .flatten()
            .distinct()
    }
}
