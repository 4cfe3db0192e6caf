/*
 * Immutable quest summary, built only through create, that serves as a search result matched by
 * its name and resolves its photo from a numeric picture id.
 */
package pl.norririo.treespot.questCommon.quest

import kotlin.time.Duration
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class Quest private constructor(
    override val id: QuestId,
    override val position: LatLngAlt,
    override val name: String,
    private val pictureId: Int,
    override val distance: Distance,
    override val duration: Duration,
    val progress: QuestProgress,
) : BaseQuest, NamedResult {

    companion object {
        fun create(
            id: QuestId, position: LatLngAlt, name: String, pictureId: Int, distance: Distance, duration: Duration,
            progress: QuestProgress
        ) = Quest(id, position, name, pictureId, distance, duration, progress)
    }

    override val queryKey: String
        get() = name

    /**
     * The BaseQuest word table is picked explicitly through a qualified super call.
     */
    override val wordsTable: List<String>
        get() = super<BaseQuest>.wordsTable

    /**
     * Two quests match when their ids are equal, and an entity that is not a Quest never matches.
     */
    override fun equalsById(other: IdentifiableEntity) = (other as? Quest)?.id == id

    override fun getPhoto(
        size: ImageSize,
        noPhoto: Photo
    ): Photo =
        if (pictureId != 0) {
            Photo.Url(UrlProvider.getQuestPictureUrl(pictureId, size))
        } else noPhoto
}
