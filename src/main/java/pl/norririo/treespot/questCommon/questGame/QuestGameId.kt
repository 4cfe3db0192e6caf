/*
 * Wraps a quest game's integer id so it can be put in a Bundle or serialized.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Parcelize
@Serializable
data class QuestGameId(override val rawValue: Int) : Parcelable, Id
