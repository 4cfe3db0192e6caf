package pl.norririo.treespot.questRepository

import io.reactivex.schedulers.Schedulers
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.QuestTestApplication
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.questCommon.questTask.QuestTaskType
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository

/** The quest repositories of QuestRepositoryModule on the seed quest database and the user's plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestTestApplication::class)
class QuestRepositoryTest {
    private lateinit var koin: Koin
    private val noPhoto = Photo.Url("none")

    @Before
    fun setUp() {
        QuestTestApplication.awaitDatabase()
        koin = koinApplication { modules(QuestRepositoryModule()) }.koin
    }

    /** The test application starts the app's Koin. */
    @After
    fun tearDown() = stopKoin()

    private fun play(questId: Int, start: Long, end: Long = 0, password: String = "", score: Int = 0) {
        QuestPlayRepository(QuestDatabaseManager).saveQuestPlay(QuestPlay(0, questId, start.seconds).also {
            it.timeEnd = end.seconds
            it.password = password
            it.score = score
        }).subscribeOn(Schedulers.io()).blockingGet()
    }

    private fun record(questId: Int, gameId: Int, start: Long, stop: Long = 0, score: Int = 0, help: QuestPlayGame.HelpUsed = QuestPlayGame.HelpUsed.NO_HELP, tasks: String = "") {
        QuestPlayGameRepository(QuestDatabaseManager).saveQuestPlayGame(QuestPlayGame(
            questId = questId, questGameId = gameId, timeStartSec = start, timeStopSec = stop, helpUsed = help, scoreGame = score, taskCompletion = tasks
        )).subscribeOn(Schedulers.io()).blockingGet()
    }

    private fun quests() = runBlocking { koin.get<QuestRepository>().getQuests(QuestSqlBuilder().withAll().buildSql()) }

    @Test
    fun questsOfTheSeedWithTheUsersProgress() {
        val seed = quests()
        assertEquals(listOf("Tajemnice parku", "Ścieżka przyrodnicza", "Szybki quiz"), seed.map { it.name })
        assertTrue(seed.all { it.progress == QuestProgress.NotStarted })
        seed.first().apply {
            assertEquals(Photo.Url("https://park-guide.example/quest/media/thumb/id/11/${ImageSize.LARGE.text}.png"), getPhoto(ImageSize.LARGE, noPhoto))
            assertEquals(listOf<Any>(2400, 90.minutes, 50.2871, 18.9905), listOf(distance.toInt(DistanceUnit.METER), duration, position.latitude, position.longitude))
        }

        // Quest 1 begun with no letter revealed yet; game 2 replayed: its latest record counts.
        play(1, 1000)
        record(1, 1, 1000, 1600, score = 20)
        record(1, 2, 1700, score = 5)
        record(1, 2, 1800, score = 10)
        play(2, 1000, 4000, "ZUBR", 40)
        val (started, finished, notStarted) = quests().map { it.progress }
        started as QuestProgress.Started
        assertEquals(listOf<Any>(1000.seconds, "____", 30), listOf(started.timeStart, started.password, started.userTotalScore))
        finished as QuestProgress.Finished
        assertEquals(listOf<Any>(50.minutes, "ZUBR", 40), listOf(finished.gameTime, finished.password, finished.userTotalScore))
        assertEquals(QuestProgress.NotStarted, notStarted)
    }

    @Test
    fun questDetailWithItsGamesInPlayOrder() {
        play(1, 1000, password = "K___")
        record(1, 1, 1000, 1600, score = 10, help = QuestPlayGame.HelpUsed.MOVE_TO_GAME,
            tasks = """[{"taskId":1,"solved":true,"skipped":false,"answers":["6"]},{"taskId":2,"solved":false,"skipped":true,"answers":[]}]""")
        record(1, 2, 1700)

        val detail = runBlocking { koin.get<QuestDetailRepository>().findQuestDetail(QuestId(1)) }!!
        assertEquals(listOf("KLON", "Odznaka Strażnika Parku", "Trzy przystanki wokół Stawu Kajakowego. Każda gra odsłania literę hasła."),
            listOf(detail.password, detail.bonus, detail.description.description))
        assertEquals(listOf<Any>("K___", 10), (detail.progress as QuestProgress.Started).let { listOf(it.password, it.userTotalScore) })
        val (first, second, third) = detail.games
        assertEquals(listOf(QuestGameId(1), QuestGameId(2), QuestGameId(3)), detail.games.map { it.id })
        assertEquals(listOf(20, 30, 20), detail.games.map { it.maxScore })
        assertEquals(listOf(10, 0, 0), detail.games.map { it.userScore })
        (first.gameProgress as QuestGameProgress.Finished).apply {
            assertEquals(listOf<Any>(600.seconds, 2), listOf(timeEnd - timeStart, helpUsedCount))
            assertEquals(listOf(true to false, false to true), tasks.map { it.solved to it.skipped })
        }
        assertTrue(second.gameProgress is QuestGameProgress.Started && third.gameProgress == QuestGameProgress.NotStarted)
        // Only the puzzle of game 3 names a media file.
        assertEquals(listOf(emptyMap(), emptyMap(), mapOf("5.jpg" to "https://park-guide.example/quest/media/task/id/5")), detail.games.map { it.multimedia })

        assertNull(runBlocking { koin.get<QuestDetailRepository>().findQuestDetail(QuestId(99)) })
        // Every quest's games, as the user widget sums the points to win.
        assertEquals(130, runBlocking { koin.get<QuestGameRepository>().getGames() }.sumOf { it.maxScore })
    }

    @Test
    fun tasksOfAGameInSequenceWithTheirCompletion() {
        record(1, 2, 1700, 1800, tasks = """[{"taskId":4,"solved":true,"skipped":false,"answers":["Łabędzi"]}]""")
        val tasks = runBlocking { koin.get<QuestTaskRepository>().getTasks(QuestGameId(2)) }
        assertEquals(listOf(4, 3), tasks.map { it.id.rawValue })
        assertEquals(listOf(QuestTaskType.Quiz, QuestTaskType.Qr), tasks.map { it.type })
        assertEquals(listOf(listOf("Łabędzi"), null), tasks.map { it.taskCompletion?.answers })
        assertEquals(5, runBlocking { koin.get<QuestTaskRepository>().getTasks(QuestId(1)) }.size)
    }

    @Test
    fun levelsFromTheFewestGamesInTheCurrentLanguage() {
        val levels = runBlocking { koin.get<QuestLevelRepository>().getLevels() }
        assertEquals(listOf("Turysta" to 0, "Odkrywca" to 2, "Strażnik parku" to 5), levels.map { it.name to it.points })
        assertEquals(Photo.Url("https://park-guide.example/quest/media/level/id/21/${ImageSize.MEDIUM.text}.png"), levels.first().getPhoto(ImageSize.MEDIUM, noPhoto))
    }
}
