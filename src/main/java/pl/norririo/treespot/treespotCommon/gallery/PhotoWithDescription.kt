/*
 * Pairs a Photo with its PhotoDescription and parcels both as nested Parcelables, photo first.
 * createFromParcel reads them back in that same order.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription

class PhotoWithDescription(
    val photo: Photo,
    val description: PhotoDescription
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // writeParcelable stores each object's class name with its data, so the reader can
            // find the matching creator.
            writeParcelable(photo, flags)
            writeParcelable(description, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PhotoWithDescription> {

        override fun createFromParcel(parcel: Parcel): PhotoWithDescription {
            return PhotoWithDescription(
                photo = parcel.readParcelable(PhotoWithDescription::class.java.classLoader)!!,
                description = parcel.readParcelable(PhotoWithDescription::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PhotoWithDescription?> {
            return arrayOfNulls(size)
        }
    }
}
