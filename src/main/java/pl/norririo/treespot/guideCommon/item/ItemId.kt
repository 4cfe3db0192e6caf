/*
 * Wraps an integer raw id so it can be serialized with kotlinx.serialization and passed in Android
 * Parcels. The parcel form is one int: writeToParcel writes rawValue and CREATOR reads it back, so
 * the two must stay matched.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

import pl.norririo.framework.core.id.Id

@Serializable
data class ItemId(override val rawValue: Int) : Parcelable, Id {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemId> = object : Parcelable.Creator<ItemId> {

            override fun createFromParcel(parcel: Parcel): ItemId {
                return ItemId(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ItemId?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies the raw value of any Id, re-typing it as an ItemId.
         */
        fun fromId(id : Id) = ItemId(id.rawValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }
}
