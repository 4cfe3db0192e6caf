/*
 * Holds a wardrobe item (name, photo file name, price, store id, collection id) as an entity that
 * can be passed through an Android Parcel. writeToParcel writes name, photoName, price, storeId,
 * collectionId and id in that order. The CREATOR hands the reads, in the same order, straight to
 * the constructor, whose parameters follow that order with id last, so all three must change
 * together.
 */
package pl.norririo.framework.mall.entity.wardrobe

import android.os.Environment
import android.os.Parcel
import android.os.Parcelable

import java.io.File

import pl.norririo.library.baseEntity.Entity

class WardrobeItem(
    var name: String = "",
    var photoName: String = "",
    var price: Double = 0.0,
    var storeId: Int = 0,
    var collectionId: Int = 0,
    override val id: Int = -1
) : Entity(
    id
), Parcelable {

    /**
     * Built again on every read from the shared Pictures directory and photoName, so it follows
     * later changes to photoName; for example, photoName "a.jpg" gives the Pictures directory
     * path, then the separator, then "a.jpg". The leading "" turns the File into its path string.
     */
    val photoPath: String
        get() = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + photoName

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WardrobeItem> = object : Parcelable.Creator<WardrobeItem> {
            override fun createFromParcel(parcel: Parcel): WardrobeItem {
                return WardrobeItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<WardrobeItem?> {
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
        out.writeString(name)
        out.writeString(photoName)
        out.writeDouble(price)
        out.writeInt(storeId)
        out.writeInt(collectionId)
        out.writeInt(id)
    }
}
