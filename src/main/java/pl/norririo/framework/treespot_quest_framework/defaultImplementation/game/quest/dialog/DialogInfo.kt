/*
 * Parcelable description of a dialog: its type, string resource ids for the title, message and two
 * buttons, and an optional drawable id. writeToParcel and CREATOR must keep the same field order.
 * Each nullable field is written as a 0/1 presence flag, followed by the value only when the flag
 * is 1.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.os.Parcel
import android.os.Parcelable

class DialogInfo(
    id: DialogType,
    val title: Int,
    msg: Int? = null,
    positiveText: Int,
    negativeText: Int? = null,
    icon: Int? = null
) :
    Parcelable {
    /**
     * Constructor arguments are exposed under other names: positiveText becomes left and
     * negativeText becomes right, and DialogManager puts them on its left and right buttons.
     */
    val dialogType = id
    val text = msg
    val left = positiveText
    val right = negativeText
    val image = icon

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogInfo> {
            override fun createFromParcel(parcel: Parcel): DialogInfo {
                // Fields are read in write order; a null message, for example, reads as flag 0
                // with no value, so the next readInt is the left-button id.
                return DialogInfo(
                    parcel.readParcelable<DialogType>(DialogInfo::class.java.classLoader)!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<DialogInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dialogType, flags)
        parcel.writeInt(title)
        if (text == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(text)
        }
        parcel.writeInt(left)
        if (right == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(right)
        }
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(image)
        }
    }


}
