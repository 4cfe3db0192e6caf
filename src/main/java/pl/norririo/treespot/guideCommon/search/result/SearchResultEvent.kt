/*
 * An event hit in a serializable search result, where equality and hash use the item id alone.
 */
package pl.norririo.treespot.guideCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.guideCommon.item.ItemId

@Serializable
class SearchResultEvent(
    val id: ItemId,
    override val queryKey: String,
    override val icon: Photo?
) : DefaultSearchResult(){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A SearchResultArticle with the same item id still differs, since this type check rejects
        // it.
        if (other !is SearchResultEvent) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only id, matching equals, which ignores queryKey and icon.
        return id.hashCode()
    }
}
