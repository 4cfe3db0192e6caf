/*
 * Typed quest identifier wrapping an integer raw value, passable through Android parcels and
 * kotlinx serialization.
 */
package pl.norririo.treespot.questCommon.quest

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

import pl.norririo.framework.core.id.Id

@Parcelize
@Serializable
data class QuestId(override val rawValue: Int) : Parcelable, Id {

    companion object {

        /**
         * Non-QuestId ids are rewrapped keeping only rawValue.
         */
        fun fromId(id: Id) = if (id is QuestId) id else QuestId(id.rawValue)
    }

}
