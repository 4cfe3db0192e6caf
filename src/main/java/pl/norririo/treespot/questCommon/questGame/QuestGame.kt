package pl.norririo.treespot.questCommon.questGame

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * A game of a quest with the user's progress in it: [userScore] of the [maxScore] its tasks are
 * worth. [multimedia] are the files its tasks need: name in the quest files to address.
 */
data class QuestGame(
    override val id: QuestGameId,
    override val position: LatLngAlt,
    override val name: String,
    private val pictureId: Int,
    val gameProgress: QuestGameProgress,
    val userScore: Int,
    val maxScore: Int,
    val helpUsedCount: Int,
    val multimedia: Map<String, String>,
) : BaseQuestGame {

    override fun equalsById(other: IdentifiableEntity) = (other as? QuestGame)?.id == id

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        if (pictureId != 0) Photo.Url(UrlProvider.getQuestGamePictureUrl(pictureId, size)) else noPhoto

    /** Every file the tasks need is in [fileProvider]. */
    fun isValid(fileProvider: FileProvider): Boolean = multimedia.keys.all { fileProvider.exists(it) }

    /** Downloads the files not there yet; false when one cannot be had. */
    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader): Boolean =
        withContext(DispatcherProvider.IO) {
            multimedia.all { (name, url) ->
                fileProvider.exists(name) || fileLoader.load(url)?.let { fileProvider.moveFile(name, it) } != null
            }
        }
}
