/*
 * Defines the serializable "my location" entry of the search list as one object, with a fixed icon
 * and the same text used as the hint and as the text written into the field once picked.
 */
package pl.norririo.treespot.featureSearch.results

import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.featureSearch.R

/**
 * The entry "my location": picked, the user's position stands for the point.
 */
@Serializable
object SearchResultUserLocation : SearchResult() {
    override val icon: Photo = Photo.Resource(R.drawable.find_route_ic_my_location)
    override val hintText: Text = Text.Resource(R.string.my_location)
    override val selectedResultText: Text = Text.Resource(R.string.my_location)
    /**
     * Empty, like the select-on-map entry's key.
     */
    override val queryKey: String = ""
}
