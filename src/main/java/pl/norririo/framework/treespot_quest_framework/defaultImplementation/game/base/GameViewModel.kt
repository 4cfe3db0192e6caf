/*
 * Creates and holds the GameManager for a quest game. initialize builds a manager through the
 * overridable createGameManager, which defaults to BaseGameManger, and keeps it in gameManager.
 * loadTasksAndInitialize first queries the game's tasks, assigns them to the game and only then
 * initializes, so the manager starts with the loaded list.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Single

import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository

open class GameViewModel : RxViewModel() {

    /**
     * Stays null until initialize has run.
     */
    var gameManager: GameManager? = null

    open fun createGameManager(
        questGame: QuestGame,
        gamePlayRepository: PlayGameRepository
    ): GameManager {
        return BaseGameManger(questGame, gamePlayRepository)
    }

    fun initialize(questGame: QuestGame, gamePlayRepository: PlayGameRepository): GameManager {
        return createGameManager(questGame, gamePlayRepository).also {
            gameManager = it
        }
    }

    /**
     * The query runs only when the returned Single is subscribed; gameManager is set inside map,
     * at that point.
     */
    fun loadTasksAndInitialize(
        questGame: QuestGame,
        gamePlayRepository: PlayGameRepository,
        questTaskConverter: QuestTaskConverter
    ): Single<GameManager> {
        return loadTasks(questGame.id, questTaskConverter)
            .map {
                questGame.tasks = it
                initialize(questGame, gamePlayRepository)
            }
    }

    private fun loadTasks(questGameId: Int, questTaskConverter: QuestTaskConverter): Single<List<QuestTask>> {
        // Builds the SQL that selects the tasks linked to the given game id; a new repository is
        // created on each call.
        val sql = ConnectedQuest.TasksInQuestGame().getSqlBuilder(questGameId).buildSql()
        val questTaskRepository = QuestTaskRepository(questTaskConverter)
        return questTaskRepository.getAndConvertItems(sql)
    }

}
