package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

/**
 * Plays the tasks of one game in order and tells how it goes.
 */
interface GameManager {
    val questGame: QuestGame

    fun startGame()

    fun startGame(list: List<QuestTask>)

    fun observeOnGameFinished(): Observable<QuestPlayGame>

    fun observeCurrentTask(): Observable<QuestTask>

    fun observeCurrentTaskResult(): Observable<TaskResult>

    fun observeGame(): Observable<QuestGame>

    /** Leaves the current task with [lastTaskResult] (SKIPPED to skip it) and goes on. */
    fun moveToNextTask(lastTaskResult: TaskResult)

    fun setCurrentTaskResult(normal: TaskResult)

    fun resetGame()
}
