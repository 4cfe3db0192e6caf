/*
 * A serializable search result for a guide place, exposing name as the query key and photo as the
 * icon for the search library.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.Positionable
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
class SearchResultPlace(
    val placeId: ItemId,
    val name: String,
    val photo: Photo,
    override val position: LatLngAlt,
) : DefaultSearchResult(), Positionable {

    /**
     * Another name for placeId.
     */
    val id: ItemId get() = placeId

    override val queryKey: String get() = name

    override val icon: Photo get() = photo

    /**
     * Only the id decides equality, as for the other item results.
     */
    override fun equals(other: Any?): Boolean = this === other || other is SearchResultPlace && other.placeId == placeId

    /**
     * Hashes only placeId to agree with equals, so sets and maps treat the results of one place as
     * one.
     */
    override fun hashCode(): Int = placeId.hashCode()
}
