package pl.norririo.treespot.guideCommon.article

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * A news or info article of the guide; [photoId] is the id of its first image (null or 0 without
 * one), [attributes] what the repository added while making it (e.g. the date added).
 */
class Article(
    override val id: ItemId,
    override val name: String,
    override val categoryId: Int,
    private val photoId: Int?,
    val attributes: Map<String, Any>?,
) : BaseItem {

    override fun equalsById(other: IdentifiableEntity): Boolean = other is Article && other.id == id

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        if (photoId == null || photoId == 0) noPhoto else Photo.Url(UrlProvider.getItemPictureUrl(photoId, size))

    override fun toString() = name
}
