/*
 * An article hit in a serializable search result, where equality and hash use the item id alone.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
class SearchResultArticle(
    val id: ItemId,
    override val queryKey: String,
    override val icon: Photo?
) : DefaultSearchResult(){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultArticle) return false

        // queryKey and icon are ignored, so two hits for the same item collapse into one in a set
        // or map.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
