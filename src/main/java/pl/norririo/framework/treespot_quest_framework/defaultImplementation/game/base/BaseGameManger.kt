/*
 * Steps a QuestGame through its tasks and reports progress through Rx behavior subjects, so each
 * new observer first receives the latest value. startGame runs onGameStarted, which publishes the
 * current task, its result and the game on the IO dispatcher, and records and saves the start time
 * once. moveToNextTask marks the current task and calls onNext, which either advances the task
 * index or finishes the game. finishGame stamps the stop time and duration, marks the game
 * finished, emits on gameFinished on the main thread and then saves. Subclasses may override
 * onGameStarted and finishGame.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository

open class BaseGameManger(override val questGame: QuestGame, val gameGameRepository: PlayGameRepository) :
    GameManager {

    /**
     * Receives the whole game after each start or step, so observers can read the index and flags.
     */
    protected val gameSubject: Subject<QuestGame> = BehaviorSubject.create()
    val gameFinished: BehaviorSubject<QuestPlayGame> = BehaviorSubject.create<QuestPlayGame>()
    protected val currentTaskSubject: BehaviorSubject<QuestTask> = BehaviorSubject.create()
    protected val currentTaskResultSubject: BehaviorSubject<TaskResult> = BehaviorSubject.create()
    /**
     * A getter, so each access re-reads the task at the game's current index after it changes.
     */
    protected val currentTask get() = questGame.currentTask

    override fun startGame() {
        onGameStarted()
    }

    override fun startGame(list: List<QuestTask>) {
        questGame.tasks = list
        onGameStarted()
    }

    /**
     * Precondition: when a current task exists, its taskResult must already be set, because it is
     * force-unwrapped here.
     */
    protected fun publishCurrentTaskResult() {
        if (currentTask != null) {
            currentTaskResultSubject.onNext(currentTask!!.taskResult!!)
        }
    }

    /**
     * The result is published after the task, so observers get the new task before its result.
     */
    protected fun publishCurrentTask() {
        if (currentTask != null) {
            currentTaskSubject.onNext(currentTask!!)
        }
        publishCurrentTaskResult()
    }

    protected fun onNext() {
        // Advances only while the game is neither fully solved nor finished. Otherwise it
        // finishes, and gameSubject then emits before finishGame's coroutine may have set the
        // finished flag.
        if (!questGame.fullySolved && !questGame.finished) {
            questGame.currentTaskIndex++
            publishCurrentTask()
        } else {
            finishGame(questGame.playGame)
        }
        gameSubject.onNext(questGame)
    }

    open fun onGameStarted() {
        // A null or empty task list ends the game immediately, without publishing any task.
        if (questGame.tasks.isNullOrEmpty()) {
            finishGame(questGame.playGame)
        } else {
            GlobalScope.launch(DispatcherProvider.IO) {
                publishCurrentTask()
                gameSubject.onNext(questGame)
                // Start time is recorded only on the first start of the game
                if (questGame.playGame.timeStartSec == 0L) {
                    // inWholeSeconds truncates, e.g. 90_500 ms becomes 90 seconds.
                    questGame.playGame.timeStartSec =
                        System.currentTimeMillis().milliseconds.inWholeSeconds
                    gameGameRepository.updateQuestPlayGame(questGame.playGame)
                }
            }
        }
    }

    open fun finishGame(questPlayGame: QuestPlayGame) {
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGame.timeStopSec =
                System.currentTimeMillis().milliseconds.inWholeSeconds
            // Elapsed play time in seconds, e.g. start 1_000 and stop 1_600 give 600.
            questPlayGame.timeInGameInSeconds = questPlayGame.timeStopSec - questPlayGame.timeStartSec
            questPlayGame.prepareForSave(questGame)
            // Set before the emission below, so gameFinished observers see the game as finished.
            questGame.finished = true
            // Subscribers are notified on the main thread, and only after that is the play game
            // saved back on the IO dispatcher.
            withContext(Dispatchers.Main) {
                gameFinished.onNext(questPlayGame)
            }
            gameGameRepository.updateQuestPlayGame(questPlayGame)
        }
    }

    override fun observeOnGameFinished(): Observable<QuestPlayGame> {
        return gameFinished
    }

    override fun observeCurrentTask(): Observable<QuestTask> {
        return currentTaskSubject
    }

    override fun observeCurrentTaskResult(): Observable<TaskResult> {
        return currentTaskResultSubject
    }

    override fun observeGame(): Observable<QuestGame> {
        return gameSubject
    }

    /**
     * A null current task is ignored. NORMAL changes nothing and does not advance; the other
     * results record the outcome and move on.
     */
    override fun moveToNextTask(lastTaskResult: TaskResult) {
        if (currentTask != null) {
            when (lastTaskResult) {
                TaskResult.SUCCESS -> {
                    currentTask!!.solved = true
                    onNext()
                }
                TaskResult.FAIL -> {
                    currentTask!!.solved = false
                    onNext()
                }
                TaskResult.SKIPPED -> {
                    currentTask!!.solved = false
                    currentTask!!.skipped = true
                    onNext()
                }
                TaskResult.NORMAL -> return
            }
        }
    }

    /**
     * Stores the result on the current task, if any, and republishes it.
     */
    override fun setCurrentTaskResult(normal: TaskResult) {
        if (currentTask != null) {
            currentTask!!.taskResult = normal
        }
        publishCurrentTaskResult()
    }

    /**
     * Only rewinds the index and resets each task; the finished flag and play times stay as they
     * are, and nothing is published.
     */
    override fun resetGame() {
        questGame.currentTaskIndex = 0
        if (questGame.tasks != null) {
            questGame.tasks?.forEach { it.reset() }
        }
    }
}
