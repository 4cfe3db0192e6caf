/*
 * Holds one guide place with its facebook link, audioguide flag, dates, categories and multimedia,
 * and lets Android pass it between components as a Parcelable. writeToParcel flattens every field
 * in a fixed order, and the CREATOR companion reads them back in exactly that order to rebuild the
 * object. The two methods must therefore change together: adding, removing or reordering a field
 * on one side only shifts every later read. Name and coordinate getters expose the item to code
 * that works on AbstractItem.
 */
package pl.norririo.treespot.guideModel.place.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Data class for [AbstractItem] with additional facebook url
 * @param categoryType [CategoryType] of item
 * @param description description of place
 * @param facebookUrl url to the facebook site of place
 * @param isAudioguide if the place has a audioguide content, this value is true, else false
 */
data class ItemWithFacebook(
    override var id: Int = 0,
    override var categoryId: Int = 0,
    override var parentId: Int = 0,
    override var position: LatLng? = null,
    override var postalCode: String = "",
    override var www: String = "",
    override var email: String = "",
    override var recommended: Int = 0,
    override var name: String = "",
    override var address: String = "",
    override var city: String = "",
    override var dateExpire: Date? = null,
    override var dateModify: Date? = null,
    override var dateAdd: Date? = null,
    override var phone: List<String> = emptyList(),
    var isAudioguide: Boolean = false,
    var facebookUrl: String = "",
    override var description: String = "",
    override var categoryType: CategoryType = CategoryType.ERROR,
    override var isInPlanner: Boolean = false,
    override var dateEnd: Date? = null,
    override var dateStart: Date? = null,
    override var objectId: Int = 0,
    override var categoriesIds: List<ItemCategory> = emptyList(),
    override var multimediaList: List<Multimedia> = emptyList()

) : AbstractItem(id) {

    override fun getItemName(): String {
        return name
    }

    override fun getItemLatitude(): Double {
        return latitude
    }

    override fun getItemLongitude(): Double {
        return longitude
    }


    /**
     * Returns 0 because the parcel carries no file descriptors, only plain values and nested
     * parcelables.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in declaration order; createFromParcel reads them in this same order, so both
     * lists must stay aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(categoryId)
        dest.writeInt(parentId)
        dest.writeParcelable(position, flags)
        dest.writeString(postalCode)
        dest.writeString(www)
        dest.writeString(email)
        dest.writeInt(recommended)
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(city)
        dest.writeSerializable(dateExpire)
        dest.writeSerializable(dateModify)
        dest.writeSerializable(dateAdd)
        dest.writeStringList(phone)
        // Booleans go out as 1 or 0 ints, which the reader maps back with a when.
        dest.writeInt(if (isAudioguide) 1 else 0)
        dest.writeString(facebookUrl)
        dest.writeString(description)
        // The enum is stored by its constant name and restored with valueOf, so renaming a
        // CategoryType constant makes previously written names fail to resolve.
        dest.writeString(categoryType.name)
        dest.writeInt(if (isInPlanner) 1 else 0)
        dest.writeSerializable(dateEnd)
        dest.writeSerializable(dateStart)
        dest.writeInt(objectId)
        // Each list is written as its size followed by its elements, so the reader knows how many
        // parcelables to pull; two categories write 2, then two entries.
        dest.writeInt(categoriesIds.size)
        categoriesIds.forEach { ci ->
            dest.writeParcelable(ci, flags)
        }
        dest.writeInt(multimediaList.size)
        multimediaList.forEach { m ->
            dest.writeParcelable(m, flags)
        }
    }

    /**
     * The companion is named CREATOR so the class exposes the static CREATOR field that Android
     * looks up to rebuild parcelled objects.
     */
    companion object CREATOR : Parcelable.Creator<ItemWithFacebook> {
        override fun createFromParcel(source: Parcel): ItemWithFacebook {
            val id = source.readInt()
            val categoryId = source.readInt()
            val parentId = source.readInt()
            // This class's loader is passed so the nested LatLng class can be resolved while
            // unparcelling.
            val position = source.readParcelable<LatLng>(ItemWithFacebook::class.java.classLoader)
            val postalCode = source.readString()
            val www = source.readString()
            val email = source.readString()
            val recommended = source.readInt()
            val itemName = source.readString()
            val address = source.readString()
            val city = source.readString()
            val dateExpire = source.readSerializable() as Date?
            val dateModify = source.readSerializable() as Date?
            val dateAdd = source.readSerializable() as Date?
            val phone = source.createStringArrayList()
            // Any value other than 0 is treated as true; the writer only ever emits 0 or 1.
            val isAudioGuide = when (source.readInt()) {
                0 -> false
                1 -> true
                else -> {
                    true
                }
            }
            val facebookUrl = source.readString()
            val itemDescription = source.readString()
            // The non-null assertion and valueOf both throw if the stored name is missing or not a
            // known constant.
            val categoryType = CategoryType.valueOf(source.readString()!!)
            val isInPlanner = when (source.readInt()) {
                0 -> false
                1 -> true
                else -> {
                    true
                }
            }
            val dateEnd = source.readSerializable() as Date?
            val dateStart = source.readSerializable() as Date?
            val objectId = source.readInt()
            val categoriesIdsSize = source.readInt()
            val categoriesIds: MutableList<ItemCategory> = mutableListOf()
            // Reads exactly the written count; any element that comes back null is dropped, so the
            // list can be shorter than the count, e.g. 3 written with one null gives 2.
            for (i in 0 until categoriesIdsSize) {
                source.readParcelable<ItemCategory>(ItemWithFacebook::class.java.classLoader)
                    ?.let { ci ->
                        categoriesIds.add(ci)
                    }
            }
            val multimediaListSize = source.readInt()
            val multimediaList: MutableList<Multimedia> = mutableListOf()
            for (i in 0 until multimediaListSize) {
                source.readParcelable<Multimedia>(ItemWithFacebook::class.java.classLoader)
                    ?.let { m ->
                        multimediaList.add(m)
                    }
            }

            // The string fields are non-null in the class and were written from non-null values,
            // so the assertions only fail if the parcel was not produced by writeToParcel.
            return ItemWithFacebook(
                id,
                categoryId,
                parentId,
                position,
                postalCode!!,
                www!!,
                email!!,
                recommended,
                itemName!!,
                address!!,
                city!!,
                dateExpire,
                dateModify,
                dateAdd,
                phone!!,
                isAudioGuide,
                facebookUrl!!,
                itemDescription!!,
                categoryType,
                isInPlanner,
                dateEnd,
                dateStart,
                objectId,
                categoriesIds,
                multimediaList

            )
        }

        /**
         * Supplies an empty typed array that the framework fills when unparcelling arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<ItemWithFacebook?> {
            return arrayOfNulls(size)
        }
    }
}
