package pl.norririo.framework.core_database.updater.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The rows of one table as the update api sends them (and the initial data asset holds them):
 * `{"table": "item", "structure": ["id", "type"], "data": [[1, "PLACE"]]}`. Values map to the
 * structure's columns by position; numbers come as Double, null stays null.
 */
@JsonClass(generateAdapter = true)
class UpdateModel(
    val table: String,
    val structure: List<String>,
    val data: List<Array<Any>>
)

/**
 * The adapter a plain Moshi finds for UpdateModel by its name, as moshi-kotlin-codegen would
 * make it.
 */
class UpdateModelJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateModel>() {
    private val options = JsonReader.Options.of("table", "structure", "data")
    private val structureAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
    private val dataAdapter: JsonAdapter<List<Array<Any>>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Array<Any>::class.java))

    override fun fromJson(reader: JsonReader): UpdateModel {
        var table: String? = null
        var structure: List<String>? = null
        var data: List<Array<Any>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> table = reader.nextString()
                1 -> structure = structureAdapter.fromJson(reader)
                2 -> data = dataAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateModel(
            table ?: throw JsonDataException("No table at ${reader.path}"),
            structure ?: throw JsonDataException("No structure of $table"),
            data ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateModel?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("table").value(value.table)
        writer.name("structure")
        structureAdapter.toJson(writer, value.structure)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
