/*
 * Models a guide place. Constructor values are exposed under the names its interfaces require, and
 * its photos are URLs built from ids.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

/**
 * [featuredPhoto] is the id of the place's first image (null or 0 without one), [customAttributes]
 * what the repository added while making the place.
 */
class Place(
    override val id: ItemId,
    location: LatLngAlt,
    override val name: String,
    mainCategory: Int,
    private val featuredPhoto: Int?,
    override val address: String,
    override val postalCode: String,
    city: String,
    customAttributes: Map<String, Any>?,
) : BasePositionableItem, Placementable {

    override val position: LatLngAlt = location

    override val categoryId: Int = mainCategory

    override val cityName: String = city

    val attributes: Map<String, Any>? = customAttributes

    /**
     * Matches any Place with the same id, whatever its other fields; any other entity never
     * matches.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = other is Place && other.id == id

    /**
     * Null and 0 both mean no photo and give the caller's noPhoto; any other id becomes a picture
     * URL of the requested size.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo =
        if (featuredPhoto == null || featuredPhoto == 0) noPhoto
        else Photo.Url(UrlProvider.getItemPictureUrl(featuredPhoto, size))

    /**
     * Built from the main category id, so all places of one category share the icon.
     */
    fun getCategoryPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))

    override fun toString() = name
}
