/*
 * Defines the fixed set of task identifiers, each pairing a string key with a task category, and
 * makes them Parcelable by writing only the entry name. Reading back looks that name up with
 * valueOf, so the key never crosses the parcel, while toString returns the key.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

enum class TreespotTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {

    UPDATE_DATABASE_TASK("updateDatabaseTask", TaskType.DATABASE),
    DOWNLOAD_PICTURES_TASK("downloadPicturesTask", TaskType.OFFLINE_PHOTOS),
    DOWNLOAD_AUDIO_TASK("downloadAudioTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_PANORAMA_TASK("downloadPanoramaTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_MAP_TASK("downloadMapTask", TaskType.OFFLINE_MAP),
    DOWNLOAD_AMISTAD_MAP_TASK("downloadAmistadMapTask", TaskType.OFFLINE_MAP),
    CREATE_NAVIGATION_ROUTER_TASK("createNavigationRouterTask", TaskType.MAP),
    CREATE_ANY_ROUTER_TASK("createAnyRouterTask", TaskType.MAP),
    CREATE_BASE_ROUTER_TASK("createBaseRouterTask", TaskType.MAP),
    CLEAR_IMAGE_CACHE("clearImageCache", TaskType.MULTIMEDIA),
    LOAD_GPX_FILES("loadGpxFiles", TaskType.MAP),
    EXTRACT_AUDIO_FILES("extractAudioFiles", TaskType.MAP),
    LOAD_ROUTER_PARAM_COLORS("loadRouterParamColors", TaskType.MAP),
    DOWNLOAD_GPX_TASK("downloadGpxTask", TaskType.MAP);

    override fun toString() = key

    override fun describeContents() = 0

    /**
     * The name is written, not the key, so renaming an entry breaks reading parcels made with the
     * old name, but changing a key does not.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(this.name)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TreespotTaskConstants> = object : Parcelable.Creator<TreespotTaskConstants> {
            // valueOf throws IllegalArgumentException for a name that matches no entry, and a null
            // string read from the parcel also fails here.
            override fun createFromParcel(parcel: Parcel): TreespotTaskConstants = TreespotTaskConstants.valueOf(parcel.readString())
            override fun newArray(size: Int): Array<TreespotTaskConstants?> = arrayOfNulls(size)
        }
    }
}
