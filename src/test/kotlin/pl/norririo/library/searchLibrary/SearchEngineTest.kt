/*
 * Tests the search library: SearchRepositoryAssembler combines sources, each made by a
 * SourceFactory and given a Limit, into an engine whose query returns results source by source in
 * the order they were added. NameQueryFilter is also tested on its own for folding Polish signs,
 * for requiring every query word and for applying limits. Spot supplies the searchable text, and
 * SpotSource feeds Spots through CachedSearchSource, recording each load in a shared list so the
 * test can count loads.
 */
package pl.norririo.library.searchLibrary

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory

class SearchEngineTest {

    private class Spot(val id: Int, override val queryKey: String, val tags: String = "") : NamedResult {
        /**
         * Adds the space-separated tags to the default words; empty pieces from repeated spaces
         * are dropped, so Zoo matches "park" only through its tag.
         */
        override val wordsTable get() = super.wordsTable + tags.split(" ").filter { it.isNotEmpty() }
    }

    /** Counts loads, to show the cache. */
    private class SpotSource(private val spots: List<Spot>, private val loads: MutableList<Int>) : CachedSearchSource<Spot>() {
        /**
         * Appends one entry on each call, so the size of loads is the number of loads across all
         * sources that share the list.
         */
        override suspend fun loadEntities() = spots.toMutableList().also { loads += 1 }
        /**
         * Every result gets the same Photo.Resource(1); only the id matters to the assertions.
         */
        override suspend fun mapToSearchResult(entity: Spot): SearchResult =
            DefaultSearchResult.Id(entity.id, entity.queryKey, Photo.Resource(1))
    }

    private class Factory(val create: () -> SearchSource) : SourceFactory {
        /**
         * create.invoke() calls the constructor's lambda property, not this function, so it does
         * not recurse.
         */
        override fun create() = create.invoke()
    }

    private val places = listOf(Spot(1, "Łąka Park"), Spot(2, "Park Śląski"), Spot(3, "Parking"), Spot(4, "Zoo", tags = "park"))
    private val screens = listOf(Spot(10, "Park map"), Spot(11, "Settings"), Spot(12, "Parks"))

    /**
     * Casts to DefaultSearchResult.Id; any other result type would throw ClassCastException.
     */
    private fun SearchResult.id() = (this as DefaultSearchResult.Id).id

    @Test
    fun engineAsksSourcesInOrderEachWithItsLimitAndLoadsEachSourceOnce() = runBlocking {
        val loads = mutableListOf<Int>()
        val engine = SearchRepositoryAssembler()
            .withSource(Factory { SpotSource(places, loads) }, NumberLimit.of(2))
            .withSource(Factory { SpotSource(screens, loads) }, NoLimit)
            .create()

        // Trace: all four places match "park" and the limit of 2 keeps ids 1 and 2; the screens
        // give 10 "Park map" and 12 "Parks", but not "Settings".
        assertEquals(listOf(1, 2, 10, 12), engine.query("park").map { it.id() })
        // The "zoo" query runs on the sources loaded for the first query.
        assertEquals(listOf(4), engine.query("zoo").map { it.id() })
        // one load a source, however many queries
        assertEquals(2, loads.size)
        // the same result from two sources is kept once
        val twice = SearchRepositoryAssembler()
            .withSource(Factory { SpotSource(places, loads) }, NoLimit)
            .withSource(Factory { SpotSource(places, loads) }, NoLimit)
            .create()
        // "laka" matches "Łąka" once Polish signs are folded; both sources return id 1 and it
        // appears once.
        assertEquals(listOf(1), twice.query("laka").map { it.id() })
    }

    @Test
    fun filterFoldsPolishSignsNeedsEveryQueryWordAndKeepsAllForEmptyQuery() {
        // Applies the filter straight to places, without the engine or a cache.
        fun ids(query: String, limit: Limit = NoLimit) = NameQueryFilter(query).filterLimit(places, limit).map { it.id }

        assertEquals(listOf(1), ids("ŁĄKA"))
        // The double space splits into the two words "slas" and "par"; Parking has "par" but not
        // "slas", so only place 2 matches.
        assertEquals(listOf(2), ids("slas  par"))
        assertEquals(listOf(1, 2, 3, 4), ids("park"))
        assertEquals(listOf(1, 2, 3, 4), ids(""))
        // "lake" matches nothing, and every word must match, so the result is empty.
        assertEquals(emptyList<Int>(), ids("park lake"))
        assertEquals(listOf(1), ids("", NumberLimit.of(1)))
        // A limit of 0 keeps nothing, even though all four places match.
        assertEquals(emptyList<Int>(), ids("park", NumberLimit.of(0)))
        // a negative count means no limit
        assertEquals(NoLimit, NumberLimit.of(-1))
    }
}
