/*
 * Describes which kinds of items a cumulative map should load. The Places, Trip and Events
 * variants each carry a list of ItemModifier values. Each variant writes itself to a Parcel as an
 * int count followed by each modifier through writeParcelable, and its CREATOR reads the same
 * layout back in the same order. The sealed parent has no creator of its own, so a policy stored
 * as the parent type is restored through the class name that writeParcelable records, which
 * selects the matching variant's CREATOR.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

sealed class CumulativeMapLoadPolicy : Parcelable {
    data class Places(val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        /**
         * Lets callers list modifiers directly; calling it with no arguments gives an empty list,
         * which parcels as just the count 0.
         */
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count must come first because the creator reads it to know how many parcelables
            // follow; for example, two modifiers write 2 and then two entries.
            parcel.writeInt(modifiers.size)
            modifiers.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        /**
         * A companion named CREATOR is exposed as the static CREATOR field that Parcelable
         * restoration looks up.
         */
        companion object CREATOR : Parcelable.Creator<Places> {
            override fun createFromParcel(parcel: Parcel): Places {
                val size = parcel.readInt()
                val modifiers = List(size) {
                    // The class loader of Places is passed so the modifier classes can be resolved
                    // while reading.
                    parcel.readParcelable<ItemModifier>(Places::class.java.classLoader)
                } as List<ItemModifier>
                return Places(modifiers)
            }

            override fun newArray(size: Int): Array<Places?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Trip(val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(modifiers.size)
            modifiers.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Trip> {
            override fun createFromParcel(parcel: Parcel): Trip {
                val size = parcel.readInt()
                val modifiers = List(size) {
                    parcel.readParcelable<ItemModifier>(Trip::class.java.classLoader)
                } as List<ItemModifier>
                return Trip(modifiers)
            }

            override fun newArray(size: Int): Array<Trip?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Events(val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(modifiers.size)
            modifiers.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Events> {
            override fun createFromParcel(parcel: Parcel): Events {
                val size = parcel.readInt()
                val modifiers = List(size) {
                    parcel.readParcelable<ItemModifier>(Events::class.java.classLoader)
                } as List<ItemModifier>
                return Events(modifiers)
            }

            override fun newArray(size: Int): Array<Events?> {
                return arrayOfNulls(size)
            }
        }
    }
}
