/*
 * Exposes a fixed set of app screens as a search source. The factory builds the list of five
 * screen entries, and each query filters that list by name with NameQueryFilter, capped by the
 * given limit.
 */
package pl.norririo.treespot.commonModel.screenSearch

import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory

class ScreenSearchSource(val screens: List<SearchResultScreen>) : SearchSource {

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // The filter gets a new mutable copy on each call, so whatever it does to that list leaves
        // screens unchanged.
        return NameQueryFilter(clause)
            .filterLimit(
                screens.toMutableList(), limit
            )
    }

    class Factory : SourceFactory {

        override fun create(): SearchSource {
            // Each create call builds new screen instances, so every source from this factory has
            // its own list.
            val list =  listOf(
                SearchResultScreen.Settings(),
                SearchResultScreen.Quests(),
                SearchResultScreen.Places(),
                SearchResultScreen.Trips(),
                SearchResultScreen.Favourite()
            )
            return ScreenSearchSource(list)
        }
    }
}
