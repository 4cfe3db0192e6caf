/*
 * Holds a quest level's id, name, points threshold and picture reference, and gives its photo at a
 * requested size.
 */
package pl.norririo.treespot.questCommon.questLevel

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

/**
 * A level of players, reached with [points] finished games.
 */
data class QuestLevel(
    val id: Int,
    override val name: String,
    val points: Int,
    private val pictureId: Int,
) : IdentifiableEntity, Named, Photographed {

    /**
     * Identity compares the id alone; an entity of any other type is never equal.
     */
    override fun equalsById(other: IdentifiableEntity) = (other as? QuestLevel)?.id == id

    /**
     * A pictureId of 0 yields noPhoto; any other value builds a URL for the requested size.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        if (pictureId != 0) Photo.Url(UrlProvider.getQuestLevelPictureUrl(pictureId, size)) else noPhoto
}
