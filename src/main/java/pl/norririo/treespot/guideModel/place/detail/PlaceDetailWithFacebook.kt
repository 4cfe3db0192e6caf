/*
 * Combines a place with its description, contact data, Facebook link, parent id, categories,
 * multimedia and related trips into one detail value. Photo, name and placement come from the
 * wrapped place through delegation. Web, email, phone, dates and parameters are passed in as
 * overriding constructor properties. Two getters pick particular media out of the multimedia list
 * each time they are read.
 */
package pl.norririo.treespot.guideModel.place.detail

import java.util.Date

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * Delegating Photographed, Named and Placementable to place forwards those members to the place
 * value, so a copy with another place changes what they return. The other interfaces rely on the
 * overridden constructor properties.
 */
data class PlaceDetailWithFacebook (
    val place: Place,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    override val www: Www,
    override val email: EmailAddress,
    override val numbers: PhoneNumbers,
    val facebookUrl: String,
    val parentId: ItemId,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    val multimedia: List<ItemMultimedia>,
    val relatedTrips: List<Trip>,
    override val dateAdd: Date?,
    override val dateModify: Date?,
    override val params: List<ParameterValue>
): Photographed by place, Named by place, Detailed, Placementable by place, Dated, Parametrized {

    /**
     * Filters the list again on every read and returns the first Youtube entry in list order, or
     * null when there is none.
     */
    val youtube: ItemMultimedia.ScaledPhoto.Youtube?
        get() = multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Youtube>().firstOrNull()

    /**
     * Filters again on every read and keeps sounds with a non-empty title in list order, so an
     * untitled sound is dropped and the result is empty when none qualify.
     */
    val titledAudio: List<ItemMultimedia.Sound>
        get() = multimedia.filterIsInstance<ItemMultimedia.Sound>().filter { it.title.isNotEmpty() }

}
