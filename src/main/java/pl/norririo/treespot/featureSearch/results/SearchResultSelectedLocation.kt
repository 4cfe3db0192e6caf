/*
 * A serializable search result for a chosen point, whose coordinates are written by
 * LatLngAltSerializer. Its query key is that point written in geographic coordinate format.
 */
package pl.norririo.treespot.featureSearch.results

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult

@Serializable
class SearchResultSelectedLocation(
    @Serializable(LatLngAltSerializer::class)
    val latLng: LatLngAlt,
    override val icon: Photo,
) : DefaultSearchResult() {
    /**
     * Computed once at construction from latLng, so the key stays fixed for the life of the
     * instance.
     */
    override val queryKey: String = latLng.toGeographicCoordinateFormat()
}
