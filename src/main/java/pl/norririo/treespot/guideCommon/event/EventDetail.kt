/*
 * Pairs an Event with the detail data shown for it and exposes the event's location, name, dates
 * and photo by forwarding to it, so the detail always reports what the wrapped Event holds.
 */
package pl.norririo.treespot.guideCommon.event

import java.util.Date
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.Eventable
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * As a data class, equals, hashCode, toString and copy use only constructor properties, so body
 * values such as isOneDayEvent are left out.
 */
data class EventDetail(
    val event: Event,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    override val www: Www,
    override val email: EmailAddress,
    override val numbers: PhoneNumbers,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    val multimedia: List<ItemMultimedia>,
    val relatedPlaces: List<Place>,
    override val dateAdd: Date?,
    override val dateModify: Date?,
    override val params: List<ParameterValue>,
) : Photographed, Named, Detailed, Placementable, Dated, Parametrized, Eventable {
    /**
     * These custom getters read event on every access rather than storing copies, so they cannot
     * drift from it.
     */
    override val name: String
        get() = event.name

    override val position: LatLngAlt
        get() = event.position

    override val hasPosition: Boolean
        get() = event.hasPosition

    override val address: String
        get() = event.address

    override val postalCode: String
        get() = event.postalCode

    override val cityName: String
        get() = event.cityName

    override val startDate: Date
        get() = event.startDate

    override val endDate: Date
        get() = event.endDate

    override fun getPhoto(size: ImageSize, noPhoto: Photo) =
        event.getPhoto(size, noPhoto)

    /**
     * Search words and the separate start and end strings are taken from event unchanged.
     */
    override val wordsTable: List<String>
        get() = event.wordsTable

    override fun createStartTimeString() =
        event.createStartTimeString()

    override fun createEndTimeString() =
        event.createEndTimeString()

    /**
     * True when start and end share year, month and day of month, whatever the hours; read once
     * from event at construction.
     */
    val isOneDayEvent = event.isTheSameDay
    /**
     * True when start and end agree to the minute, which this class treats as an event with no
     * separate end.
     */
    val isEventWithoutEnd = event.isTheSameDate
}
