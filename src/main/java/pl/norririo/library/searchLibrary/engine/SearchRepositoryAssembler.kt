package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.source.SourceFactory

/**
 * Collects sources in the order their results should come, then creates the engine.
 */
class SearchRepositoryAssembler {

    private val sources = mutableListOf<Pair<SourceFactory, Limit>>()

    fun withSource(source: SourceFactory, limit: Limit): SearchRepositoryAssembler = apply {
        sources += source to limit
    }

    /**
     * Every call creates new sources, so engines never share a cache.
     */
    fun create(): SearchEngine = SearchEngine(sources.map { (factory, limit) -> factory.create() to limit })
}
