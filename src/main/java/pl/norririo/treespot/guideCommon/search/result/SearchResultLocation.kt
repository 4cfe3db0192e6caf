/*
 * A serializable, positionable search result for a map point, keyed by its name.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.Positionable

/**
 * A named point of the map that is no guide item.
 */
@Serializable
data class SearchResultLocation(
    val name: String,
    override val position: LatLngAlt,
    override val icon: Photo?,
) : DefaultSearchResult(), Positionable {
    /**
     * This is a data class, so equality still compares name, position and icon, not only this key.
     */
    override val queryKey: String get() = name
}
