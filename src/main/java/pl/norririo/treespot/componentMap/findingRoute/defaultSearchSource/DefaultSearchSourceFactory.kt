package pl.norririo.treespot.componentMap.findingRoute.defaultSearchSource

import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory

/**
 * The entries a route point can always take: the user's location and a point picked on the map.
 * Their query keys are empty, so they are offered while nothing is typed.
 */
class DefaultSearchSourceFactory : SourceFactory {
    override fun create(): SearchSource = object : SearchSource {
        override suspend fun query(clause: String, limit: Limit): List<SearchResult> =
            NameQueryFilter(clause).filterLimit(
                listOf(SearchNavigationResult.Location.MyLocation, SearchNavigationResult.SelectFromMap),
                limit
            )
    }
}
