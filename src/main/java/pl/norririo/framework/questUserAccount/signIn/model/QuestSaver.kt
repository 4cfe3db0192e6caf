/*
 * Stores quest plays fetched from the user's account in the local quest database. For each
 * QuestModel, convertAndSave deletes the local play of that quest and saves a new QuestPlay. It
 * then deletes and re-saves a QuestPlayGame per game, linking each to the id of the play just
 * saved.
 */
package pl.norririo.framework.questUserAccount.signIn.model

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository

/**
 * Keeps the quest plays of the user's account as the device's plays: each replaces the device's
 * play of its quest and the records of its games.
 */
class QuestSaver(
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager),
    private val questPlayGameRepository: PlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
) {

    /**
     * Runs on the IO dispatcher, and blockingGet waits for each save in turn, so models and games
     * are handled one after another.
     */
    suspend fun convertAndSave(models: List<QuestModel>) = withContext(DispatcherProvider.IO) {
        models.forEach { model ->
            questPlayRepository.removeQuestPlayByQuestId(model.questId)
            // The saved play's id is needed below, because every game record points at it through
            // questPlayId.
            val questPlay = questPlayRepository.saveQuestPlay(QuestPlay(0, model.questId, model.timeStart.seconds).apply {
                timeEnd = model.timeEnd.seconds
                password = model.password
                synchronized = true
                score = model.score
            }).blockingGet()
            model.questGames.forEach { game ->
                questPlayGameRepository.removeQuestPlayGameByQuestGameId(game.gameId)
                // Elapsed time is end minus start, so 1600 and 1000 give 600 seconds. helpCount is
                // clamped to 0..2 before indexing HelpUsed.values(), so 5 picks index 2. The task
                // list is kept whole as JSON, while tasksSolved counts the solved ones.
                questPlayGameRepository.saveQuestPlayGame(QuestPlayGame(
                    questPlayId = questPlay.id,
                    questId = model.questId,
                    questGameId = game.gameId,
                    timeStartSec = game.timeStart,
                    timeStopSec = game.timeEnd,
                    timeInGameInSeconds = game.timeEnd - game.timeStart,
                    helpUsed = QuestPlayGame.HelpUsed.values()[game.helpCount.coerceIn(0, 2)],
                    gameDiscovered = true,
                    scoreGame = game.score,
                    tasksSolved = game.tasks.count { it.solved },
                    taskCompletion = Json.encodeToString(game.tasks)
                )).blockingGet()
            }
        }
    }
}
