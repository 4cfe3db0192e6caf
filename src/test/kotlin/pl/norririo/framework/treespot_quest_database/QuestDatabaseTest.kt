/*
 * Tests the quest database as QuestDatabaseManager builds it from its assets with
 * QuestPlayInterferer. create(version) initializes the manager and creates the database; rows()
 * reads query results into column-to-value maps. write() runs a block on the current database
 * helper, and addPlay() uses it to insert an unfinished play. The tests cover the seeded quests,
 * games, tasks and levels, a rebuild at a higher version, direct writes to quest_play, and an
 * update from the server run by StandInServers.
 */
package pl.norririo.framework.treespot_quest_database

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.replaceOrThrow
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.equal
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sorter.ascending
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StandInServers

/** The quest database built from its assets as QuestComponent configures it, read by the quest SQL builders. */
@RunWith(RobolectricTestRunner::class)
class QuestDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = QuestDatabaseManager

    /**
     * The version defaults to 5. Raising it, as structureRebuildKeepsPlays does with 6, makes
     * createDatabase rebuild the structure.
     */
    private fun configuration(version: Int = 5) = DatabaseConfiguration(
        version = version, databaseFileName = "quest_treespot.db", structureFileName = "quest_structure.json",
        queriesDatabaseFileName = "quest_database.json", dbName = "https://park-guide.example/",
        interferers = listOf(QuestPlayInterferer), preferencesName = "quest_database_manager_preferences"
    )

    /**
     * The saved update time is reset only for version 5, so the version 6 rebuild keeps the time
     * the first build stored.
     */
    private fun create(version: Int = 5) {
        manager.initialize(DatabaseManagerInitializator(app, listOf(configuration(version))))
        // The manager is one object for the whole run: each test starts from data never updated.
        if (version == 5) manager.saveUpdateTime(UpdateTimeModel())
        runBlocking(Dispatchers.IO) { manager.createDatabase() }
    }

    @Before
    fun createDatabase() {
        DatabaseApplication.application = app
        create()
    }

    @After
    fun stopServers() = StandInServers.stop()

    private fun rows(sql: RawSql): List<Map<String, String?>> = runBlocking {
        DatabaseCoroutineSimpleLoader(manager).load(sql).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.columnNames.associateWith { cursor.getString(cursor.getColumnIndex(it)) } else null }.toList()
        }
    }

    /**
     * Runs the block with the current database's helper on the IO dispatcher and blocks until it
     * is done.
     */
    private fun write(block: (TreespotDatabaseHelper) -> Unit) = runBlocking(Dispatchers.IO) { manager.getCurrentDatabase().useDatabase(block) }

    /**
     * Inserts an unsynchronized play of questId with score 0, password K___ and time_start 100.
     */
    private fun addPlay(questId: Int) = write {
        it.writableDatabase.insert("quest_play", "quest_id" to questId, "time_start" to 100.0, "time_end" to 0.0,
            "password" to "K___", "diplom" to false, "synchronized" to false, "score" to 0)
    }

    @Test
    fun seededQuestsGamesAndTasksReadThroughTheBuilders() {
        assertTrue(manager.currentDatabase.currentState.dataReady)
        // All three seeded quests come back in this order.
        assertEquals(listOf("Tajemnice parku", "Ścieżka przyrodnicza", "Szybki quiz"), rows(QuestSqlBuilder().withAll().buildSql()).map { it["name"] })
        // As AbstractQuestViewModel.loadQuest: every column QuestConverter reads, in its order.
        val quest = QuestSqlBuilder().withAll().run { filterById { equalTo(1) }; rows(buildSql()) }.single()
        assertEquals(listOf("id", "name", "description", "password", "photo", "bonus", "online", "latitude", "longitude", "distance",
            "duration", "date_publish", "date_expire", "date_finish", "date_modify", "created_by_user_id"), quest.keys.toList())
        assertEquals("KLON", quest["password"])

        // The games of quest 1 are sorted by their sequence column.
        val games = rows(QuestGameSqlBuilder().withAll().filterByQuestId { equalTo(1) }.sortBySequence { ascending() }.buildSql())
        assertEquals(listOf("1", "2", "3"), games.map { it["id"] })
        assertEquals("Stary dąb", rows(QuestGameSqlBuilder().withAll().filterById { it.equalTo(2) }.buildSql()).single()["name"])

        // As QuestTaskBridgeRepository, QuestTaskRepository and AbstractQuestTaskViewModel build them.
        assertEquals(listOf("4", "3"), rows(QuestTaskSqlBuilder().withAll().filterByQuestGameId { equalTo(2) }.sortBySequence { ascending() }.buildSql()).map { it["id"] })
        assertEquals(listOf("6", "7"), rows(QuestTaskSqlBuilder().withAll().filterByQuestGameId { equal(4) }.buildSql()).map { it["id"] })
        // Compared as a set, since this query's order is not checked.
        assertEquals(setOf("1", "2", "3", "4", "5"), rows(QuestTaskSqlBuilder().withAll().filterByQuestId { equalTo(1) }.sortBySequence { ascending() }.buildSql()).map { it["id"] }.toSet())
        // also applies the id filter and hands back the same builder for buildSql.
        val puzzle = rows(QuestTaskSqlBuilder().withAll().also { it.filterById { it.equal(5) } }.buildSql()).single()
        assertEquals(listOf("6", "puzzle-5.jpg", "{\"rows\":3,\"columns\":3}"), listOf(puzzle["type"], puzzle["attachment"], puzzle["data"]))
        // The seeded tasks use only types 1, 2, 6 and 7.
        assertEquals(setOf(1, 2, 6, 7), rows(QuestTaskSqlBuilder().withAll().buildSql()).map { it["type"]!!.toInt() }.toSet())

        // The language is a bound parameter; ordering by points gives the levels from the fewest
        // points to the most.
        assertEquals(listOf("Turysta", "Odkrywca", "Strażnik parku"), rows(RawSql(
            "SELECT quest_level.id, name FROM quest_level JOIN quest_level_translation ON quest_level.id = quest_level_id WHERE lang = ? ORDER BY points", listOf("pl")
        )).map { it["name"] })
    }

    @Test
    fun structureRebuildKeepsPlays() {
        // The play is written before the rebuild to see whether it survives.
        addPlay(1)

        create(version = 6)

        // The play's row is still there after the rebuild, and the quests are refilled.
        assertEquals(listOf("1"), rows(QuestPlaySqlBuilder().withAll().filterByQuestId { equalTo(1) }.buildSql()).map { it["quest_id"] })
        assertEquals(3, rows(QuestSqlBuilder().withAll().buildSql()).size)
        // Reads DatabaseManagerMemory under the file name quest_treespot1.db.
        assertTrue(DatabaseManagerMemory(app).isDatabaseDataSaved("quest_treespot1.db"))
    }

    @Test
    fun questPlayIsInsertedUpdatedAndDeletedAsQuestPlayRepositoryDoes() {
        addPlay(3)
        // The quest id is bound as the string 3.
        val byQuest = RawSql("SELECT * FROM quest_play WHERE quest_play.quest_id = ?", listOf("3"))
        // !! throws NullPointerException if the row has no id.
        val id = rows(byQuest).single()["id"]!!.toInt()
        write {
            // Sets the end time, password, diploma flag and score on the row whose id matches; the
            // {id} placeholder takes the named argument.
            it.writableDatabase.update("quest_play", "time_end" to 700.0, "password" to "LAS", "diplom" to true, "score" to 30)
                .whereArgs("(id = {id})", "id" to id).exec()
        }
        // As QuizGameManager reads it back.
        val play = rows(QuestPlaySqlBuilder().withAll().filterByQuestId { FilterOption.EQ(it, 3) }.buildSql()).single()
        // Values come back as strings, with the true diploma flag stored as 1.
        assertEquals(listOf("700", "LAS", "1", "30"), listOf(play["time_end"], play["password"], play["diplom"], play["score"]))

        // replaceOrThrow with the same id replaces the whole row, so the score reads 40
        // afterwards.
        write { it.writableDatabase.replaceOrThrow("quest_play", "id" to id, "quest_id" to 3, "score" to 40) }
        assertEquals("40", rows(byQuest).single()["score"])
        // The play game row points at the play by its id.
        write { it.writableDatabase.insert("quest_play_game", "quest_play_id" to id, "quest_id" to 3, "quest_game_id" to 6, "help_used" to "NO_HELP") }
        assertEquals("6", rows(QuestPlayGameSqlBuilder().withAll().filterByQuestId { equalTo(3) }.buildSql()).single()["quest_game_id"])

        // Deleting by the bound id leaves quest 3 with no play.
        write { it.writableDatabase.delete("quest_play", "id = ?", arrayOf(id.toString())) }
        assertTrue(rows(byQuest).isEmpty())
    }

    @Test
    fun updateBringsChangedQuestDataAndKeepsPlays() {
        // The server's quest 3 gets a new bonus before the update.
        val park = StandInServers.start().parkDatabase
        val retrofit = Retrofit.Builder().baseUrl("https://park-guide.example/").addConverterFactory(MoshiConverterFactory.create()).build()
        addPlay(2)
        park.changeRow("quest", 3, "bonus", "Naklejka parku")

        // The first update finds newer data and brings in the changed bonus.
        assertTrue(runBlocking(Dispatchers.IO) { manager.updateFromApi({}, retrofit) })
        assertEquals("Naklejka parku", rows(QuestSqlBuilder().withAll().filterById { equalTo(3) }.buildSql()).single()["bonus"])
        // The play added for quest 2 survives the update.
        assertEquals(1, rows(QuestPlaySqlBuilder().withAll().buildSql()).size)
        // After the update, the stored quest time is the server's lastModifiedQuestTime.
        assertEquals(park.updateTime()["lastModifiedQuestTime"].toString().toLong(), manager.memory.lastModifiedQuestTime)
        // A second update right after finds the times matching and returns false.
        assertFalse(runBlocking(Dispatchers.IO) { manager.updateFromApi({}, retrofit) })
    }
}
