/*
 * Models a guide event with a place and a time span, and turns that span into display text or a
 * calendar insert request. Four sameness flags are computed once at construction from the two
 * dates. Each flag builds on the coarser one before it, and createTimeString picks the most
 * compact format those flags allow. Photo URLs come from UrlProvider, built from the picture and
 * category ids.
 */
package pl.norririo.treespot.guideCommon.event

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

class Event(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    override val startDate: Date,
    override val endDate: Date,
    override val address: String,
    override val postalCode: String,
    override val cityName: String,
) : BasePositionableEvent, Placementable {

    /**
     * Matches only another Event with an equal id; any other IdentifiableEntity type gives false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? Event)?.id == id

    /**
     * A pictureId of 0 yields the caller's noPhoto fallback instead of building a URL.
     */
    override fun getPhoto(size: ImageSize, noPhoto: Photo) =
        if (pictureId == 0) noPhoto else Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))

    fun getCategoryPhoto(size: ImageSize) =
        Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))

    /**
     * The deprecated Date getters read fields in the default time zone, and these flags are fixed
     * when the object is built.
     */
    val isTheSameYear = startDate.year == endDate.year
    val isTheSameMonth = isTheSameYear && startDate.month == endDate.month
    val isTheSameDay = isTheSameYear && isTheSameMonth && startDate.date == endDate.date
    /**
     * Seconds and milliseconds are not compared, so times that differ only there count as the same
     * date.
     */
    val isTheSameDate = isTheSameDay && startDate.hours == endDate.hours && startDate.minutes == endDate.minutes

    /**
     * Cases run from most to least specific and the first match wins; SimpleDateFormat uses the
     * default locale, so month names follow it.
     */
    fun createTimeString() =
        when {
            isTheSameDate -> "${SimpleDateFormat("d MMMM yyyy, HH:mm").format(startDate)}"

            isTheSameDay -> "${
                SimpleDateFormat("d MMMM yyyy, HH:mm").format(startDate)
            } - ${
                SimpleDateFormat("HH:mm").format(endDate)
            }"

            // Start day 3 and end day 7 of one month give "3 - 7" followed by the end's month name
            // and year, so month and year appear once.
            isTheSameMonth -> "${startDate.date} - ${
                SimpleDateFormat("d MMMM yyyy").format(
                    endDate
                )
            }"

            isTheSameYear -> "${
                SimpleDateFormat("d MMM").format(startDate)
            } - ${
                SimpleDateFormat("d MMM yyyy").format(endDate)
            }"

            else -> "${
                SimpleDateFormat("d MMM yyyy").format(startDate)
            } - ${
                SimpleDateFormat("d MMM yyyy").format(endDate)
            }"
        }

    override fun toString() = "${name} ${startDate.toDefaultString()} - ${endDate.toDefaultString()}"

    fun putToCalendar(context: Context) {
        val begin = startDate.time
        val end = endDate.time
        // Start and end are passed as epoch milliseconds; the calendar app's insert screen opens
        // prefilled with the title and marked busy for the user to confirm.
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
            .putExtra(CalendarContract.Events.TITLE, name)
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        context.startActivity(intent)
    }
}
