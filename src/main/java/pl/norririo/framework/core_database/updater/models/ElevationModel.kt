/*
 * Holds an elevation size and a list of file names, and writes them to an Android Parcel and reads
 * them back.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

/**Readable version of elevation structure.*/
class ElevationModel(
    val size: Int,
    val files: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeStringList(files)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ElevationModel> {
        override fun createFromParcel(parcel: Parcel): ElevationModel {
            // Reads the fields in the order writeToParcel wrote them, the int first and then the
            // string list, so the two methods must change together.
            return ElevationModel(parcel.readInt(), parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<ElevationModel?> {
            return arrayOfNulls(size)
        }
    }
}
