/*
 * A sort choice that can travel in a Parcel; writeToParcel and createFromParcel handle the fields
 * in the same order: name, id, reversed.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import android.os.Parcel
import android.os.Parcelable

data class CollectionSortOption(
    val name: String,
    val id: Int,
    val reversed: Boolean
) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
        // The boolean is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (reversed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CollectionSortOption> {
        override fun createFromParcel(parcel: Parcel): CollectionSortOption {
            // Reads must follow writeToParcel's order; if readString yields null for name, the !!
            // throws.
            return CollectionSortOption(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CollectionSortOption?> {
            return arrayOfNulls(size)
        }
    }
}
