/*
 * Wraps a raw integer task id as a Parcelable: writeToParcel writes the single Int, and the
 * CREATOR companion reads it back into an equal data-class instance.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Parcel
import android.os.Parcelable

data class QuestTaskId(val rawValue: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestTaskId> {
        override fun createFromParcel(parcel: Parcel): QuestTaskId {
            return QuestTaskId(parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuestTaskId?> {
            return arrayOfNulls(size)
        }
    }
}
