/*
 * Defines the single ServiceTask constant SEND_QUESTS_TASK, keyed sendQuestsTask with type QUEST,
 * and makes it Parcelable.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

enum class SendQuestTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    SEND_QUESTS_TASK("sendQuestsTask", TaskType.QUEST);

    override fun toString() = key

    override fun describeContents() = 0

    /**
     * Writes the constant's name, not its key, which createFromParcel turns back with valueOf; an
     * unknown name throws.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendQuestTaskConstants> = object : Parcelable.Creator<SendQuestTaskConstants> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SendQuestTaskConstants>(size)
        }
    }
}
