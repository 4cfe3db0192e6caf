package pl.norririo.library.searchLibrary.source

/**
 * Makes the source an engine asks; each engine gets its own.
 */
interface SourceFactory {
    fun create(): SearchSource
}
