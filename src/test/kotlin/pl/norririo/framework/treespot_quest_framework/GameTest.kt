/*
 * Plays a game's tasks through the manager that GameViewModel builds, then reads back the stored
 * QuestPlayGame to check score, tasks solved, the per-task completion JSON and play time. The play
 * helper saves a new play record first and subscribes to the current-task and finished streams
 * before startGame. It then answers each task in turn and polls until the record has a stop time.
 * The second test builds the manager with initialize and hands startGame the tasks itself.
 */
package pl.norririo.framework.treespot_quest_framework

import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.QuestTestApplication.Companion.waitFor
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTaskId

/** A game's tasks played as the game dialog plays them (GameViewModel, BaseGameManger). */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestTestApplication::class)
class GameTest {
    /**
     * Records are looked up by the game's id, as findQuestPlayGameByQuestGameId is called here,
     * not by the record's own id.
     */
    private val playGames = QuestPlayGameRepository(QuestDatabaseManager)
    private val games = QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))

    @Before
    fun awaitDatabase() = QuestTestApplication.awaitDatabase()

    @After
    fun tearDown() = stopKoin()

    /** Plays game [gameId] (its record saved as QuestManager saves it) with [results]; its stored record. */
    private fun play(gameId: Int, vararg results: Pair<TaskResult, String>): Pair<List<Int>, QuestPlayGame> {
        val game = games.findQuestGameById(gameId)!!
        // Saved and blocked on before the manager is built, so the manager works on a record
        // already stored; the second createForQuest argument is the quest play id.
        game.questPlayGame = playGames.saveQuestPlayGame(QuestPlayGame.createForQuest(game, 1)).subscribeOn(Schedulers.io()).blockingGet()
        val manager = GameViewModel().loadTasksAndInitialize(game, playGames, QuestTaskConverter()).blockingGet()
        // Subscribed before startGame so the first task's id is caught; distinct drops repeats,
        // giving for example [4, 3] for game 2.
        val shown = manager.observeCurrentTask().map { it.id }.test()
        val finished = manager.observeOnGameFinished().test()
        manager.startGame()
        waitFor { shown.valueCount() == 1 }
        results.forEach { (result, answer) ->
            manager.questGame.currentTask!!.answers = arrayOf(answer)
            // A skipped task gets no result set; only moveToNextTask sees SKIPPED.
            if (result != TaskResult.SKIPPED) manager.setCurrentTaskResult(result)
            manager.moveToNextTask(result)
        }
        // The finish event alone is not enough: the record must also have a non-zero stop time
        // before it is read.
        waitFor { finished.valueCount() == 1 && playGames.findQuestPlayGameByQuestGameId(gameId).timeStopSec != 0L }
        return shown.values().distinct() to playGames.findQuestPlayGameByQuestGameId(gameId)
    }

    @Test
    fun tasksAnsweredSkippedAndFailedSaveTheGameScore() {
        // Game 2: quiz task 4 (10 points) failed, then QR task 3 (20 points) solved.
        val (order, failedFirst) = play(2, TaskResult.FAIL to "Buk", TaskResult.SUCCESS to "PARK-QUEST-3")
        assertEquals(listOf(4, 3), order)
        // The failed quiz scores nothing, so only task 3's 20 points and one solved task remain.
        assertEquals(20 to 1, failedFirst.scoreGame to failedFirst.tasksSolved)
        // The second flag is true only for the solved task; the third, the one read as skipped
        // below, is false for both.
        assertEquals(
            listOf(TaskCompletion(QuestTaskId(4), false, false, listOf("Buk")), TaskCompletion(QuestTaskId(3), true, false, listOf("PARK-QUEST-3"))),
            TaskCompletion.parseJson(failedFirst.taskCompletion)
        )

        // Game 1: text task 1 skipped, quiz task 2 solved.
        val (_, skippedFirst) = play(1, TaskResult.SKIPPED to "", TaskResult.SUCCESS to "Kajakowy")
        // The skipped text task adds nothing: 10 points from the quiz task, one task solved.
        assertEquals(10 to 1, skippedFirst.scoreGame to skippedFirst.tasksSolved)
        assertEquals(listOf(true, false), TaskCompletion.parseJson(skippedFirst.taskCompletion).map { it.skipped })
        assertEquals(skippedFirst.timeStopSec - skippedFirst.timeStartSec, skippedFirst.timeInGameInSeconds)
    }

    @Test
    fun anAnswerOnlyMovesOnOnceTheTaskIsLeft() {
        val game = games.findQuestGameById(1)!!.apply { questPlayGame = QuestPlayGame.createForQuest(this, 1) }
        val manager = GameViewModel().initialize(game, playGames)
        manager.startGame(QuestTaskRepository(QuestTaskConverter()).findTasksByGameId(1))
        val results = manager.observeCurrentTaskResult().test()
        // A result set while the task is still shown does not advance it: after the NORMAL move
        // the index stays 0.
        manager.setCurrentTaskResult(TaskResult.SUCCESS)
        manager.moveToNextTask(TaskResult.NORMAL)

        assertEquals(0, game.currentTaskIndex)
        waitFor { results.values().lastOrNull() == TaskResult.SUCCESS }
        // resetGame puts the current task's result back to NORMAL.
        manager.resetGame()
        assertEquals(TaskResult.NORMAL, game.currentTask!!.taskResult)
    }
}
