/*
 * Defines the kinds of dialog the quest game can request, each of which can be sent through an
 * Android Parcel. Five kinds carry no data; they are singletons that write one placeholder int.
 * RESET_GAME carries a Quest, and PASSWORD carries two strings. The parcel stores no tag saying
 * which kind it holds, so the reader must already know the concrete class and use that class's own
 * CREATOR.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.treespot_quest_framework.entities.Quest

/**
 * Being sealed limits subclasses to this file, so a when over DialogType can cover every kind
 * without an else branch.
 */
sealed class DialogType : Parcelable {
    object RUN_GAME : DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<RUN_GAME> = object : Parcelable.Creator<RUN_GAME> {
            override fun createFromParcel(parcel: Parcel): RUN_GAME {
                // Reads back and discards the int from writeToParcel; the read must stay. For
                // example, if 1 and then 7 were written, skipping this read would return 1 where
                // the following value expects 7.
                parcel.readInt()
                return RUN_GAME
            }

            override fun newArray(size: Int): Array<RUN_GAME?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The 1 has no meaning beyond giving the object one slot in the parcel, matched by the
            // readInt in its CREATOR.
            out.writeInt(1)
        }
    }

    /**
     * Uses the same one-int parcel format as RUN_GAME.
     */
    object MOVE_TO_GAME : DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<MOVE_TO_GAME> = object : Parcelable.Creator<MOVE_TO_GAME> {
            override fun createFromParcel(parcel: Parcel): MOVE_TO_GAME {
                parcel.readInt()
                return MOVE_TO_GAME
            }

            override fun newArray(size: Int): Array<MOVE_TO_GAME?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Uses the same one-int parcel format as RUN_GAME.
     */
    object ARRIVED_AT_START : DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<ARRIVED_AT_START> =
            object : Parcelable.Creator<ARRIVED_AT_START> {
                override fun createFromParcel(parcel: Parcel): ARRIVED_AT_START {
                    parcel.readInt()
                    return ARRIVED_AT_START
                }

                override fun newArray(size: Int): Array<ARRIVED_AT_START?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Uses the same one-int parcel format as RUN_GAME.
     */
    object MARKER_SHOW : DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<MARKER_SHOW> = object : Parcelable.Creator<MARKER_SHOW> {
            override fun createFromParcel(parcel: Parcel): MARKER_SHOW {
                parcel.readInt()
                return MARKER_SHOW
            }

            override fun newArray(size: Int): Array<MARKER_SHOW?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Uses the same one-int parcel format as RUN_GAME.
     */
    object MOVE_TO_START : DialogType() {
        @JvmField
        val CREATOR: Parcelable.Creator<MOVE_TO_START> =
            object : Parcelable.Creator<MOVE_TO_START> {
                override fun createFromParcel(parcel: Parcel): MOVE_TO_START {
                    parcel.readInt()
                    return MOVE_TO_START
                }

                override fun newArray(size: Int): Array<MOVE_TO_START?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class RESET_GAME(val quest: Quest) : DialogType() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes the Quest's own fields with no prefix, so these bytes are exactly Quest's
            // format and can only be read back through Quest.CREATOR.
            quest.writeToParcel(out, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RESET_GAME> = object : Parcelable.Creator<RESET_GAME> {
                // Reads in Quest's own order, so any change to Quest's parcel layout changes this
                // format too.
                override fun createFromParcel(parcel: Parcel) =
                    RESET_GAME(Quest.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<RESET_GAME>(size)
            }
        }
    }

    class PASSWORD(val newPassword: String, val oldPassword: String) : DialogType() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The new password goes first and the old one second; createFromParcel reads in the
            // same order, so swapping one side would silently swap the two values.
            out.writeString(newPassword)
            out.writeString(oldPassword)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PASSWORD> = object : Parcelable.Creator<PASSWORD> {
                // readString returns null where a null string was written, and the !! then throws
                // NullPointerException rather than building a PASSWORD with a missing value.
                override fun createFromParcel(parcel: Parcel) = PASSWORD(
                    parcel.readString()!!,
                    parcel.readString()!!,
                )

                // Returns an array of nulls of the requested size; for example, size 3 gives three
                // null slots for the caller to fill.
                override fun newArray(size: Int) = arrayOfNulls<PASSWORD>(size)
            }
        }
    }
}
