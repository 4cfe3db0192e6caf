/*
 * A Parcelable PhotoItemProvider backed by an in-memory list of PhotoWithDescription. Loading maps
 * each entry to a PhotoItem carrying its description's title and author. The parcel holds a count
 * followed by each entry, which writes itself, and CREATOR reads the same layout back.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.photo_gallery_library.PhotoItem

class PhotoToItemProvider(val photos: List<PhotoWithDescription>) : PhotoItemProvider {

    override suspend fun loadPhotoItems(): Collection<PhotoItem> {
        return photos.map {
            PhotoItem(
                it.photo,
                it.description.title,
                it.description.author
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count comes first so createFromParcel knows how many records follow; for
            // example, 3 photos give the int 3 and then three records.
            writeInt(photos.size)
            photos.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PhotoToItemProvider> {
        override fun createFromParcel(parcel: Parcel): PhotoToItemProvider {
            val size = parcel.readInt()
            return PhotoToItemProvider(
                List(size) { _ -> PhotoWithDescription.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<PhotoToItemProvider?> {
            return arrayOfNulls(size)
        }
    }
}
