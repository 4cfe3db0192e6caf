/*
 * Holds a photo's author and title and passes them through an Android Parcel.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import android.os.Parcel
import android.os.Parcelable

data class PhotoDescription(
    val author: String,
    val title: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Author is written before title; createFromParcel must read them in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(author)
        out.writeString(title)
    }


    companion object CREATOR : Parcelable.Creator<PhotoDescription> {
        /**
         * A null string read back from the parcel throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): PhotoDescription = PhotoDescription(
            parcel.readString()!!, parcel.readString()!!
        )

        override fun newArray(size: Int): Array<PhotoDescription?> {
            return arrayOfNulls(size)
        }

    }
}
