/*
 * Holds a wardrobe collection as an entity with an id and a name that can be passed through an
 * Android Parcel. writeToParcel writes the id and then the name, and the CREATOR reads them back
 * in that same order, so a change to one side must be made on the other too.
 */
package pl.norririo.framework.mall.entity.wardrobe

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class WardrobeCollection(
    override val id: Int = -1,
    var name: String = ""
) : Entity(
    id
), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WardrobeCollection> = object : Parcelable.Creator<WardrobeCollection> {
            override fun createFromParcel(parcel: Parcel): WardrobeCollection {
                // Reads the fields in the order writeToParcel wrote them (id first, then name),
                // matching the constructor's own parameter order.
                return WardrobeCollection(
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<WardrobeCollection?> {
                return arrayOfNulls(size)
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // Parcelable
    // ----------------------------------------------------------------------------------------------------

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
    }
}
