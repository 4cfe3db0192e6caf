/*
 * Lists the quest framework's background service tasks, each with its key and its kind of task.
 * The enum is Parcelable so it can travel inside parcels. It is written as its constant name and
 * read back with valueOf.
 */
package pl.norririo.framework.treespot_quest_framework.taskFactory

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

/**
 * The quest framework's background tasks (see QuestTaskProvider).
 */
enum class QuestTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    UPDATE_QUEST_DATABASE_TASK("updateQuestDatabaseTask", TaskType.DATABASE),
    UPDATE_QUEST_MEDIA_TASK("updateQuestMediaTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_QUEST_MEDIA_TASK("downloadQuestMediaTask", TaskType.QUEST);

    /**
     * The string form is the key, not the constant name; for example, UPDATE_QUEST_DATABASE_TASK
     * prints as updateQuestDatabaseTask.
     */
    override fun toString() = key

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestTaskConstants> = object : Parcelable.Creator<QuestTaskConstants> {
            // valueOf throws when the parcel holds a name that no constant has, and the !! throws
            // on a null string.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<QuestTaskConstants>(size)
        }
    }
}
