/*
 * Pairs a param_id with an IntArray of values and writes both to an Android Parcel and reads them
 * back.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

data class ParamModel(
    val param_id: Int,
    val values: IntArray
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(param_id)
        parcel.writeIntArray(values)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParamModel> {
        override fun createFromParcel(parcel: Parcel): ParamModel {
            // Reads param_id, then the array, matching the order in writeToParcel, so the two
            // methods must change together.
            return ParamModel(parcel.readInt(), parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<ParamModel?> {
            return arrayOfNulls(size)
        }
    }
}
