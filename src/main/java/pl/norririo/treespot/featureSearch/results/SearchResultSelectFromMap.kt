package pl.norririo.treespot.featureSearch.results

import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.featureSearch.R

/**
 * The entry "select on map": picked, the point is then chosen on the map
 * (see [SearchResultSelectedLocation]).
 */
@Serializable
object SearchResultSelectFromMap : SearchResult() {
    override val icon: Photo = Photo.Resource(R.drawable.find_route_ic_select_on_map)
    override val hintText: Text = Text.Resource(R.string.select_point)
    override val selectedResultText: Text = Text.Resource(R.string.select_point)
    override val queryKey: String = ""
}
