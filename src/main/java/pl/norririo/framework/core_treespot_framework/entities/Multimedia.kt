/*
 * Holds one media record, offers tests on its type, builds its image URL from application settings
 * and moves it across Android Parcels. For STREAM records the stored text is parsed as JSON into
 * StreamData and only its url comes back from data; other types return the text unchanged. The
 * Parcel constructor reads the seven fields in the order writeToParcel writes them, with the type
 * stored by enum name.
 */
package pl.norririo.framework.core_treespot_framework.entities

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Moshi

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

data class Multimedia(
    override val id: Int,
    var itemId : Int = -1,
    var type: MultimediaType = MultimediaType.ERROR,
    var role: String = "",
    var author: String = "",
    private var dataValue: String = "",
    var title: String = ""
) : Parcelable, Entity(id) {

    /**
     * The getter parses on every read and yields an empty string for a missing url, a null result
     * or any parse error; the setter stores raw text, so a plain URL set on a STREAM record reads
     * back empty.
     */
    var data: String
        get() = if (type == MultimediaType.STREAM) {
            try {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(StreamData::class.java)
                adapter.fromJson(dataValue)?.url ?: ""
            }catch (e: Throwable){
                ""
            }
        } else {
            dataValue
        }
        set(value) {
            dataValue = value
        }

    fun isPhoto(block: (Multimedia) -> Unit) {
        if (type == MultimediaType.IMAGE || type == MultimediaType.OLD_PHOTO)
            block(this)
    }

    fun isPhoto() = type == MultimediaType.IMAGE || type == MultimediaType.OLD_PHOTO

    fun isNormalRole() = role.isEmpty()

    fun isPanorama() = type == MultimediaType.PANORAMA

    fun getUrl(size: ImageSize = TreespotApplication.settings.photoSize): String = TreespotApplication.baseUrl + "media/" + type.text + "/" + id + "/" + size.text + ".jpg"

    /**
     * The non-null assertions and valueOf throw if a string is absent or names no MultimediaType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        MultimediaType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(itemId)
        parcel.writeString(type.name)
        parcel.writeString(role)
        parcel.writeString(author)
        parcel.writeString(dataValue)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Multimedia> {
        override fun createFromParcel(parcel: Parcel): Multimedia {
            return Multimedia(parcel)
        }

        override fun newArray(size: Int): Array<Multimedia?> {
            return arrayOfNulls(size)
        }
    }

}
