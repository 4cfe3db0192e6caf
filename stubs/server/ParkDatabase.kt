/*
 * Stand-in for the database update of the park API (https://park-guide.example/api/update/...),
 * which cannot be had here: its own copy of the guide and quest data, taken at start from the app's
 * initial data assets, served as the times the data last changed and as the ZIPs whose first entry
 * is the JSON list of update models ({"table", "structure", "data"}) the app's update jobs save; and
 * the news (api/news?lang=), the articles of its news category, newest first.
 */
package stubs.server

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class ParkDatabase(assets: File = File("src/main/assets")) {

    private class Table(val name: String, val structure: List<String>, val rows: MutableList<MutableList<JsonElement>>)

    private val tables: List<Table> = load(File(assets, DATA_FILE))

    private val questTables: List<Table> = load(File(assets, QUEST_DATA_FILE))

    private fun load(file: File) = Json.parseToJsonElement(file.readText()).jsonArray.map { model ->
        val json = model.jsonObject
        Table(
            json.getValue("table").jsonPrimitive.content,
            json.getValue("structure").jsonArray.map { it.jsonPrimitive.content },
            json.getValue("data").jsonArray.map { it.jsonArray.toMutableList() }.toMutableList()
        )
    }

    /** lastModifiedTime, lastModifiedQuestTime, ... as the app's data assets were taken at. */
    private val times: MutableMap<String, Long> =
        Json.parseToJsonElement(File(assets, TIME_FILE).readText()).jsonObject.mapValues { it.value.jsonPrimitive.long }.toMutableMap()

    fun register(router: Router) {
        router.get("api/update/time") { Response.json(updateTime()) }
        router.get("api/update/data") { Response(200, "application/zip", zip(tables)) }
        router.get("api/update/quest/data") { Response(200, "application/zip", zip(questTables)) }
        router.get("api/news") { Response.json(news(it.query["lang"] ?: "pl")) }
    }

    /** The news category's articles with their name in [language]: id, name, categoryId, photoId, dateAdd. */
    @Synchronized
    fun news(language: String): JsonArray {
        fun rows(table: String) = tables.first { it.name == table }.let { t -> t.rows.map { row -> t.structure.zip(row).toMap() } }
        val names = rows("item_translation").filter { it["lang"]?.jsonPrimitive?.content == language }
            .associate { it.getValue("item_id").jsonPrimitive.int to it.getValue("name") }
        val photos = rows("multimedia").filter { it["type"]?.jsonPrimitive?.int == 1 }.sortedBy { it["ordinary"]?.jsonPrimitive?.int }
        return JsonArray(rows("item")
            .filter { it["type"]?.jsonPrimitive?.content == "ARTICLE" && it["category_id"]?.jsonPrimitive?.intOrNull == NEWS_CATEGORY }
            .sortedByDescending { it["date_add"]?.jsonPrimitive?.content }
            .mapNotNull { item ->
                val id = item.getValue("id").jsonPrimitive.int
                JsonObject(mapOf(
                    "id" to JsonPrimitive(id),
                    "name" to (names[id] ?: return@mapNotNull null),
                    "categoryId" to JsonPrimitive(NEWS_CATEGORY),
                    "photoId" to (photos.firstOrNull { it["item_id"]?.jsonPrimitive?.int == id }?.getValue("id") ?: JsonNull),
                    "dateAdd" to (item["date_add"] ?: JsonNull),
                ))
            })
    }

    /**
     * Sets [column] of the row of [table] whose id is [id] to [value], and moves the data's time on
     * (lastModifiedQuestTime for a quest table) so that the app's next update downloads it.
     */
    @Synchronized
    fun changeRow(table: String, id: Int, column: String, value: String?) {
        val quest = questTables.any { it.name == table }
        val found = (if (quest) questTables else tables).first { it.name == table }
        val row = found.rows.first { it[found.structure.indexOf("id")].jsonPrimitive.int == id }
        row[found.structure.indexOf(column)] = value?.let { JsonPrimitive(it) } ?: JsonNull
        val time = if (quest) LAST_MODIFIED_QUEST_TIME else LAST_MODIFIED_TIME
        times[time] = maxOf(System.currentTimeMillis(), times.getValue(time) + 1)
    }

    /** The rows of [table] of the guide data, by column. */
    @Synchronized
    fun rows(table: String): List<Map<String, JsonElement>> =
        tables.first { it.name == table }.let { found -> found.rows.map { found.structure.zip(it).toMap() } }

    @Synchronized
    fun updateTime() = JsonObject(times.mapValues { JsonPrimitive(it.value) })

    @Synchronized
    private fun zip(tables: List<Table>): ByteArray {
        val data = JsonArray(tables.map { table ->
            JsonObject(mapOf(
                "table" to JsonPrimitive(table.name),
                "structure" to JsonArray(table.structure.map { JsonPrimitive(it) }),
                "data" to JsonArray(table.rows.map { JsonArray(it) })
            ))
        })
        return ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use {
                it.putNextEntry(ZipEntry("data.json"))
                it.write(data.toString().toByteArray())
                it.closeEntry()
            }
        }.toByteArray()
    }

    private companion object {
        const val DATA_FILE = "guide_database.json"
        const val TIME_FILE = "update_time.json"
        const val QUEST_DATA_FILE = "quest_database.json"
        const val LAST_MODIFIED_TIME = "lastModifiedTime"
        const val LAST_MODIFIED_QUEST_TIME = "lastModifiedQuestTime"
        /** The category of the news articles (Aktualności). */
        const val NEWS_CATEGORY = 19
    }
}
