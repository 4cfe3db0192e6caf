/*
 * Describes, as parcelable values, the filters, sorts, limits and relation lookups that can be
 * applied to an item query. Callers gather several modifiers in a list and fetch one kind with the
 * companion get operator; create builds a user-location sort from a location state. Most
 * subclasses rely on @Parcelize, but Duration and Sort.UserLocation write their own parcel format,
 * so their write and read orders must stay in step. Subclasses that bound a range narrow isValid
 * with their own check.
 */
package pl.norririo.treespot.guideCommon.modifier

import android.os.Parcel
import android.os.Parcelable
import com.github.coneys.coroutineLocation.state.LocationState
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class ItemModifier : Parcelable {

    /**
     * Subclasses override this with a getter, so the check runs on every read; subclasses that do
     * not override it are always valid.
     */
    open val isValid: Boolean = true

    companion object {

        /**
         * Scans in list order and returns the first instance of T, so if the list holds duplicates
         * such as two Limit entries, the later ones are ignored; it returns null when none
         * matches.
         */
        inline operator fun <reified T : ItemModifier> get(modifiers: List<ItemModifier>): T? {
            return modifiers.filterIsInstance<T>().firstOrNull()
        }

        /**
         * Any state other than Success yields null, so a caller can skip the location sort when no
         * fix is available.
         */
        fun create(locationState: LocationState): ItemModifier? {
            return when (locationState) {
                is LocationState.Success -> Sort.UserLocation(locationState.location.toLatLngAlt())
                else -> null
            }
        }
    }

    @Parcelize
    data class Category(val categories: List<pl.norririo.treespot.guideCommon.category.Category.Child>) : ItemModifier() {

        /**
         * An empty category list makes this modifier invalid.
         */
        override val isValid: Boolean
            get() = categories.isNotEmpty()
    }

    @Parcelize
    data class CategoryIds(val ids: List<Int>) : ItemModifier()

    @Parcelize
    data class ExcludeCategoryIds(val ids: List<Int>) : ItemModifier()

    @Parcelize
    data class Recommended(val inclusive: Boolean) : ItemModifier()

    @Parcelize
    data class WithMultimedia(val multimediaType: List<MultimediaType>):ItemModifier(){
        constructor(vararg multimediaType: MultimediaType): this(multimediaType.toList())
    }

    @Parcelize
    object Favourites : ItemModifier()

    @Parcelize
    object WithPosition : ItemModifier()

    @Parcelize
    data class Name(val name: String) : ItemModifier()

    @Parcelize
    data class WithPublicCategory(val inclusive: Boolean) : ItemModifier()

    /**
     * Both bounds are parcelled as ISO-8601 strings; validity needs a strictly increasing range,
     * so 5 min to 5 min is invalid.
     */
    data class Duration(val from: kotlin.time.Duration, val to: kotlin.time.Duration) : ItemModifier() {

        override val isValid: Boolean
            get() = from < to

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The from value is written before the to value, and createFromParcel reads them back
            // in that same order.
            out.writeString(from.toIsoString())
            out.writeString(to.toIsoString())
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Duration> {
            /**
             * The !! throws if a string is missing, and parseIsoString throws on text that is not
             * a valid ISO duration.
             */
            override fun createFromParcel(parcel: Parcel) = Duration(
                    from = kotlin.time.Duration.parseIsoString(parcel.readString()!!),
                    to = kotlin.time.Duration.parseIsoString(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<Duration?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Parcelize
    data class Limit(val limit: Int) : ItemModifier() {
        /**
         * A limit of zero or below is invalid.
         */
        override val isValid: Boolean
            get() = limit > 0
    }

    @Parcelize
    data class Rating(val min: Double, val max: Double) : ItemModifier() {

        /**
         * Only min is examined: Rating(0.0, 5.0) is invalid because min is not above zero, and max
         * is never compared.
         */
        override val isValid: Boolean
            get() = min > 0.0
    }

    @Parcelize
    data class Difficulty(val difficulty: TripDifficulty) : ItemModifier()

    /**
     * Only the meter values are parcelled. The from and to fields are rebuilt from them when the
     * object is constructed, so they are restored after unparcelling.
     */
    @Parcelize
    data class Distance(private val fromMeters: Double, val toMeters: Double) : ItemModifier() {

        constructor(from: pl.norririo.library.units.distance.Distance, to: pl.norririo.library.units.distance.Distance) : this(from.inMeters, to.inMeters)

        @IgnoredOnParcel
        val from: pl.norririo.library.units.distance.Distance = fromMeters.meters

        @IgnoredOnParcel
        val to: pl.norririo.library.units.distance.Distance = toMeters.meters

        /**
         * The check is strict, so 100 m to 100 m is invalid.
         */
        override val isValid: Boolean get() = fromMeters < toMeters
    }

    sealed class StartDate : ItemModifier() {

        @Parcelize
        data class From(val dateFrom: Date) : StartDate()

        @Parcelize
        data class FromTo(val dateFrom: Date, val dateTo: Date) : StartDate()
    }


    /**
     * The base class stores the direction, so code can read ascending without knowing the subtype.
     */
    sealed class Sort(val ascending: Boolean) : ItemModifier() {

        @Parcelize
        data class Name(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class StartDate(val asc: Boolean) : Sort(asc)


        @Parcelize
        data class ModifyDate(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class CreateDate(val asc: Boolean) : Sort(asc)


        /**
         * The sort is always ascending. The secondary constructor keeps only latitude and
         * longitude, and latLngAlt builds a new value on each read without an altitude.
         */
        data class UserLocation(val lat: Double, val lon: Double) : Sort(true) {

            constructor(latLng: LatLngAlt) : this(latLng.latitude, latLng.longitude)

            val latLngAlt
                get() = LatLngAlt.create(
                        latitude = lat,
                        longitude = lon
                )

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeDouble(lat)
                out.writeDouble(lon)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<UserLocation> {
                override fun createFromParcel(parcel: Parcel): UserLocation {
                    // Kotlin evaluates arguments left to right, so the first double becomes lat,
                    // matching the write order.
                    return UserLocation(parcel.readDouble(), parcel.readDouble())
                }

                override fun newArray(size: Int): Array<UserLocation?> {
                    return arrayOfNulls(size)
                }
            }
        }

        @Parcelize
        data class Length(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class Duration(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class Weight(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class Recommended(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class Category(val asc: Boolean) : Sort(asc)

        @Parcelize
        data class Rating(val asc: Boolean) : Sort(asc)

        /**
         * The sort is always ascending, and minDays defaults to 7 when it is not given.
         */
        @Parcelize
        data class EventsByMinDays(val date: Date, val minDays: Int = 7) : Sort(true) {

            // Only the calendar day of the date is compared, the time of day is ignored.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as EventsByMinDays
                // The deprecated Date getters read the default time zone, so two instants count as
                // the same day only when they share the local calendar day there.
                if (date.year != other.date.year) return false
                if (date.month != other.date.month) return false
                if (date.date != other.date.date) return false
                return minDays == other.minDays
            }

            override fun hashCode(): Int {
                // The hash uses the same day fields as equals, so two dates on one day at
                // different hours hash alike.
                return ((date.year * 31 + date.month) * 31 + date.date) * 31 + minDays
            }
        }

    }

    sealed class Related : ItemModifier() {

        /**
         * These are plain classes, so equality is by identity: two instances with the same id are
         * not equal.
         */
        @Parcelize
        class TripsRelatedToPlace(val placeId: ItemId) : Related()

        @Parcelize
        class PlacesRelatedToEvent(val eventId: ItemId) : Related()

    }

    @Parcelize
    data class EnumParam(
        val id: Int,
        val value: String,
    ) : ItemModifier()

    @Parcelize
    data class BooleanParam(
        val id: Int,
        val value: Boolean,
    ) : ItemModifier()

    @Parcelize
    data class EnumParamValues(
        val id: Int,
        val values: List<String>,
    ) : ItemModifier()

    /**
     * There is no isValid override, so the range counts as valid whatever the order of startValue
     * and endValue.
     */
    @Parcelize
    data class FloatRangeParam(
        val id: Int,
        val startValue: Double,
        val endValue: Double,
    ) : ItemModifier()

    @Parcelize
    data class Id(
        val itemId: ItemId,
    ) : ItemModifier()

    /**
     * There is no isValid override, so even an empty list counts as valid.
     */
    @Parcelize
    data class Ids(
        val itemIds: List<ItemId>,
    ) : ItemModifier()

}
