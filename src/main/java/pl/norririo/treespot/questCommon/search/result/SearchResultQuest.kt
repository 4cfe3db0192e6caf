/*
 * A serializable search result that points at one quest, with the matched query key and an
 * optional icon.
 */
package pl.norririo.treespot.questCommon.search.result

import kotlinx.serialization.Serializable
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.treespot.questCommon.quest.QuestId

@Serializable
class SearchResultQuest(
    val id: QuestId,
    override val queryKey: String,
    override val icon: Photo?
) : DefaultSearchResult() {

    /**
     * Equality and hash use only the quest id, so two results for the same quest match whatever
     * their key or icon.
     */
    override fun equals(other: Any?): Boolean = this === other || other is SearchResultQuest && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
