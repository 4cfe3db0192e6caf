package pl.norririo.framework.core.taskSystem

import android.os.Parcelable

/**
 * Names a background task. The key is what goes into the service's extras, with the task's weight.
 */
interface ServiceTask : Parcelable {
    val key: String
    val type: TaskType
}
