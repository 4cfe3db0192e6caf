/*
 * Searches trips by free text. loadEntities builds an SQL query for trip items with simple columns
 * and loads them through TripRepository as Trip objects. mapToSearchResult turns a matched trip
 * into a SearchResultTrip with its medium category photo. Unlike the place source, no tags are
 * loaded and no wrapper is built, so Trip itself is the cached entity type.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class TripSearchSource(
    val tripRepository: TripRepository,
) : CachedSearchSource<Trip>() {
    /**
     * An empty clause short-circuits to an empty list. Any other clause, including one of only
     * spaces, goes to the base query.
     */
    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        if (clause.isEmpty())
            return emptyList()
        return super.query(clause, limit)
    }

    override suspend fun mapToSearchResult(entity: Trip): SearchResult {
        return SearchResultTrip(
            tripId = entity.id,
            name = entity.name,
            photo = entity.getCategoryPhoto(ImageSize.MEDIUM),
            position = entity.position,
        )
    }

    override suspend fun loadEntities(): MutableList<Trip> {
        val sql = ItemSqlBuilder().withSimple()
            .filterByType { it.isTrip }
            .buildSql()
        return tripRepository.getTrips(sql).toMutableList()
    }

    class Factory(
        val tripRepository: TripRepository,
    ) : SourceFactory {
        /**
         * Each call returns a new source that shares the given repository.
         */
        override fun create(): SearchSource {
            return TripSearchSource(
                tripRepository = tripRepository,
            )
        }
    }
}
