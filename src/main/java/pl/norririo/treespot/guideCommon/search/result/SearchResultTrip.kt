/*
 * A serializable search result for a trip, keyed by name with photo as its icon; equality and hash
 * both use only tripId.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.Positionable
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * [position] is where the trip starts.
 */
@Serializable
class SearchResultTrip(
    val tripId: ItemId,
    val name: String,
    val photo: Photo,
    override val position: LatLngAlt,
) : DefaultSearchResult(), Positionable {

    val id: ItemId get() = tripId

    override val queryKey: String get() = name

    override val icon: Photo get() = photo

    /**
     * Two results of one trip are equal even when their name, photo or position differ.
     */
    override fun equals(other: Any?): Boolean = this === other || other is SearchResultTrip && other.tripId == tripId

    /**
     * Kept to tripId alone so it agrees with equals.
     */
    override fun hashCode(): Int = tripId.hashCode()
}
