/*
 * Stand-in for the quest part of the park API (https://park-guide.example/quest/...), which cannot
 * be had here: finished quests the signed-in users send (kept in memory), scored from the task
 * scores of the app's quest data assets, given back as the users' plays, and the ranking of the
 * users by their points; the media of the tasks with an attachment (a JPEG in four colours).
 */
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

class QuestPlays(private val userAccounts: UserAccounts, assets: File = File("src/main/assets")) {

    /** Score of each task, the tasks with a media file and name of each quest, from the quest data the app ships. */
    private val taskScores = mutableMapOf<Int, Int>()
    private val tasksWithMedia = mutableSetOf<Int>()
    private val questNames = mutableMapOf<Int, String>()

    /** The last play of each quest sent by each user (login), as the app reads it back. */
    private val plays = mutableMapOf<String, MutableMap<Int, JsonObject>>()

    init {
        Json.parseToJsonElement(File(assets, "quest_database.json").readText()).jsonArray.map { it.jsonObject }.forEach { table ->
            val columns = table.getValue("structure").jsonArray.map { it.jsonPrimitive.content }
            val rows = table.getValue("data").jsonArray.map { row -> columns.zip(row.jsonArray).toMap() }
            when (table.getValue("table").jsonPrimitive.content) {
                "quest_task" -> rows.forEach {
                    taskScores[it.getValue("id").jsonPrimitive.int] = it.getValue("score").jsonPrimitive.int
                    if (it["attachment"]?.jsonPrimitive?.content.orEmpty().isNotEmpty()) tasksWithMedia += it.getValue("id").jsonPrimitive.int
                }
                "quest_translation" -> rows.filter { it["lang"]?.jsonPrimitive?.content == "pl" }
                    .forEach { questNames[it.getValue("quest_id").jsonPrimitive.int] = it.getValue("name").jsonPrimitive.content }
            }
        }
    }

    fun register(router: Router) {
        router.post("quest/rest/plays") { send(it) }
        router.get("quest/rest/plays") { request -> signedIn(request) { Response.json(JsonArray(playsOf(it))) } }
        router.get("quest/api/ranking") { ranking(it) }
        router.get("quest/media/task/id/{id}") { request ->
            val id = request.params.getValue("id").toInt()
            if (id !in tasksWithMedia) Response.message(404, "No media of task $id") else Response(200, "image/jpeg", taskImage())
        }
    }

    /** 300 x 300 pixels in four coloured quarters, so that the pieces of a puzzle differ. */
    private fun taskImage(): ByteArray {
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            listOf(Color.RED, Color.GREEN, Color.BLUE, Color.ORANGE).forEachIndexed { i, quarter ->
                color = quarter
                fillRect(i % 2 * 150, i / 2 * 150, 150, 150)
            }
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    private fun signedIn(request: Request, answer: (String) -> Response): Response =
        userAccounts.loginOf(request.bearerToken)?.let(answer) ?: Response.message(401, request.say("Zaloguj się", "Sign in first"))

    @Synchronized
    private fun playsOf(login: String) = plays[login].orEmpty().values.toList()

    /** Keeps the quest (QuestApiModel) scored: a game scores its solved tasks, the quest its games. */
    @Synchronized
    private fun send(request: Request): Response = signedIn(request) { login ->
        val quest = request.json().jsonObject
        val questId = quest.getValue("questId").jsonPrimitive.int
        if (questId !in questNames) return@signedIn Response.message(422, request.say("Nie ma takiej gry", "No such quest"))
        val games = quest.getValue("questGames").jsonArray.map { it.jsonObject }.map { game ->
            val tasks = game.getValue("tasks").jsonArray
            val score = tasks.map { it.jsonObject }.filter { it.getValue("solved").jsonPrimitive.boolean }
                .sumOf { taskScores[it.getValue("taskId").jsonPrimitive.int] ?: 0 }
            JsonObject(game.filterKeys { it in GAME_FIELDS } + ("score" to JsonPrimitive(score)))
        }
        val score = games.sumOf { it.getValue("score").jsonPrimitive.int }
        val play = JsonObject(quest.filterKeys { it in QUEST_FIELDS } + mapOf("score" to JsonPrimitive(score), "questGames" to JsonArray(games)))
        val earlier = plays.getOrPut(login) { mutableMapOf() }.put(questId, play)
        userAccounts.addPoints(login, "${questNames[questId]}", score - (earlier?.get("score")?.jsonPrimitive?.int ?: 0))
        Response.json(buildJsonObject { put("score", score) })
    }

    /** The user's results and place (old api form); users with the same points share a place. */
    @Synchronized
    private fun ranking(request: Request): Response = signedIn(request) { login ->
        val points = plays.mapValues { (_, quests) -> quests.values.sumOf { it.getValue("score").jsonPrimitive.int } }
        val mine = plays[login].orEmpty().values
        val games = mine.flatMap { it.getValue("questGames").jsonArray.map { game -> game.jsonObject } }
        Response.json(buildJsonObject {
            put("status", "ok")
            put("data", buildJsonObject {
                put("score", points[login] ?: 0)
                put("time_play", games.sumOf { it.getValue("timeEnd").jsonPrimitive.long - it.getValue("timeStart").jsonPrimitive.long })
                put("game_finished", games.size)
                put("tasks_solved", games.sumOf { game ->
                    game.getValue("tasks").jsonArray.count { it.jsonObject.getValue("solved").jsonPrimitive.boolean }
                })
                points[login]?.let { mine -> put("rank", 1 + points.values.count { it > mine }) }
            })
        })
    }

    private companion object {
        val QUEST_FIELDS = setOf("questId", "timeStart", "timeEnd", "password")
        val GAME_FIELDS = setOf("gameId", "timeStart", "timeEnd", "helpCount", "tasks")
    }
}
