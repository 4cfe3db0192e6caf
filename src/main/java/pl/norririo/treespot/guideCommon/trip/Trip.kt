/*
 * Models a trip for lists and the map, carrying its length, duration and difficulty, and builds
 * its photo URLs from ids.
 */
package pl.norririo.treespot.guideCommon.trip

import kotlin.time.Duration
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.treespotCommon.baseItem.Distancable
import pl.norririo.treespot.treespotCommon.baseItem.Durationable

/**
 * [position] is where the trip starts; [photoId] the id of its first image (null or 0 without one).
 */
class Trip(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val photoId: Int?,
    override val distance: Distance,
    override val duration: Duration,
    val difficulty: TripDifficulty,
) : BasePositionableItem, Distancable, Durationable {

    /**
     * Matches any Trip with the same id; any other entity never matches.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = other is Trip && other.id == id

    /**
     * Null and 0 both give the caller's noPhoto; any other id becomes a picture URL of the
     * requested size.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        if (photoId == null || photoId == 0) noPhoto else Photo.Url(UrlProvider.getItemPictureUrl(photoId, size))

    /**
     * Built from categoryId, so all trips of one category get the same icon URL for a given size.
     */
    fun getCategoryPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))

    override fun toString() = name
}
