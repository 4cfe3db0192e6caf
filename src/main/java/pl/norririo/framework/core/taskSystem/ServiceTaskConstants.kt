/*
 * Each flag is a ServiceTask whose key is its extras key. It is parcelled as its enum name, and
 * CREATOR turns that name back into the constant with valueOf.
 */
package pl.norririo.framework.core.taskSystem

import android.os.Parcel
import android.os.Parcelable

/**
 * Flags the notification buttons put into the service's extras next to the tasks.
 */
enum class ServiceTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    CANCEL("cancelServiceTask", TaskType.SERVICE),
    RETRY("retryServiceTask", TaskType.SERVICE);

    override fun toString() = key

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceTaskConstants> = object : Parcelable.Creator<ServiceTaskConstants> {
            // An unknown or missing name throws, because valueOf and !! accept nothing else.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<ServiceTaskConstants?> = arrayOfNulls(size)
        }
    }
}
