/*
 * Searches places by free text. loadEntities builds an SQL query for place items with simple
 * columns and tags, loads them through PlaceRepository and wraps each one in PlaceWithTags.
 * mapToSearchResult turns a matched entity into a SearchResultPlace that uses the wrapped place's
 * medium category photo. Tags travel from the row into the place's attributes while it is built,
 * and are then read back out so PlaceWithTags can add them to its search words. Factory makes new
 * sources that share one repository.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class PlaceSearchSource(val placeRepository: PlaceRepository) :
    CachedSearchSource<PlaceWithTags>() {

    /**
     * An empty clause returns no results without reaching the base query, but a clause of only
     * spaces is not empty and is passed on.
     */
    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        if (clause.isEmpty())
            return emptyList()
        return super.query(clause, limit)
    }

    override suspend fun mapToSearchResult(entity: PlaceWithTags): SearchResult {
        return SearchResultPlace(
            placeId = entity.id,
            name = entity.name,
            photo = entity.place.getCategoryPhoto(ImageSize.MEDIUM),
            position = entity.position,
        )
    }

    override suspend fun loadEntities(): MutableList<PlaceWithTags> {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withTags()
            .filterByType { it.isPlace }
            .buildSql()
        // Tags are copied onto each place while it is created so they end up in its attributes
        return placeRepository.getPlaces(
            sql,
            onItemCreated = { addTagsToPlace(it) },
        ).map { mapToCustomPlace(it) }
            .toMutableList()
    }

    /**
     * Reads the string stored under the tags key and adds it back under that same key, so the
     * value stays on the created item.
     */
    private fun addTagsToPlace(item: PrimitivesModifier) {
        item.add(
            "item_translation.tags",
            item.getString(
                "item_translation.tags",
            ),
        )
    }

    /**
     * Attributes may be null, and the value may be missing or not a String. Each of these cases
     * gives tags of "", which adds no words to wordsTable because empty pieces are filtered out.
     */
    private fun mapToCustomPlace(place: Place): PlaceWithTags {
        return PlaceWithTags(
            place = place,
            tags = place.attributes.run { this?.get("item_translation.tags") as? String }
                ?: "",
        )
    }

    class Factory(
        val placeRepository: PlaceRepository,
    ) : SourceFactory {
        /**
         * Each call builds a new source around the same repository instance.
         */
        override fun create(): SearchSource {
            return PlaceSearchSource(
                placeRepository = placeRepository,
            )
        }
    }
}
