/*
 * Reads and writes the server's last-modified times as one JSON object, keyed by the names in the
 * adapter's table. fromJson gathers the times into an array by key position and builds the model
 * from it, and toJson writes the model's times back under the same names. A key that is missing,
 * null or unknown leaves its time null.
 */
package pl.norririo.framework.core_database.updater.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The times (ms) the server's data last changed, by kind; a time the server does not send is null.
 */
@JsonClass(generateAdapter = true)
data class UpdateTimeModel(
    val lastModifiedTime: Long? = null,
    val lastModifiedBusTime: Long? = null,
    val lastModifiedQuestTime: Long? = null,
    val lastModifiedStoreTime: Long? = null,
    val lastModifiedContentTime: Long? = null,
    val lastModifiedTrashTime: Long? = null,
    val lastModifiedRouteTime: Long? = null,
)

/**
 * The adapter a plain Moshi finds for UpdateTimeModel by its name, as moshi-kotlin-codegen would
 * make it.
 */
@Suppress("UNUSED_PARAMETER")
class UpdateTimeModelJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTimeModel>() {
    /**
     * fromJson and toJson both match times to names by index in constructor order, so a new time
     * must go at the same position here, in the constructor call and in the list toJson builds.
     */
    private val names = arrayOf(
        "lastModifiedTime", "lastModifiedBusTime", "lastModifiedQuestTime", "lastModifiedStoreTime",
        "lastModifiedContentTime", "lastModifiedTrashTime", "lastModifiedRouteTime"
    )
    /**
     * selectName gives the position in names of a matched key, or -1 for any other key.
     */
    private val options = JsonReader.Options.of(*names)

    override fun fromJson(reader: JsonReader): UpdateTimeModel {
        val times = arrayOfNulls<Long>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when {
                // An unknown key is skipped with its value, so fields the model lacks do not break
                // the read.
                index == -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null leaves the slot null, as nextLong would fail on a null token.
                reader.peek() == JsonReader.Token.NULL -> reader.skipValue()
                else -> times[index] = reader.nextLong()
            }
        }
        reader.endObject()
        // Example: {"lastModifiedBusTime": 5, "other": 1} gives times[1] = 5, so
        // lastModifiedBusTime is 5 and the other six are null.
        return UpdateTimeModel(times[0], times[1], times[2], times[3], times[4], times[5], times[6])
    }

    override fun toJson(writer: JsonWriter, value: UpdateTimeModel?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val times = value.run {
            listOf(lastModifiedTime, lastModifiedBusTime, lastModifiedQuestTime, lastModifiedStoreTime,
                lastModifiedContentTime, lastModifiedTrashTime, lastModifiedRouteTime)
        }
        writer.beginObject()
        // A null time is handed to the writer as a null value under its name.
        names.forEachIndexed { index, name -> writer.name(name).value(times[index]) }
        writer.endObject()
    }
}
