/*
 * Builds app QuestGame values from the quest database. The games, their tasks and the user's play
 * records are read by three separate queries and joined in memory by game id. Tasks give each
 * game's maximum score and downloadable media, and the latest record gives progress, score and
 * help count. The two public getters differ only in the SQL builders they pass: unfiltered, or
 * limited to one quest.
 */
package pl.norririo.treespot.questRepository.questGame

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.DownloadQuestMediaTask
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questRepository.quest.latestByGame
import pl.norririo.treespot.questRepository.quest.toLatLngAlt

/**
 * Games of the quest database with the user's latest record of each.
 */
class QuestGameBridgeRepository(
    private val questGameRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository =
        pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository(QuestTaskRepository(QuestTaskConverter())),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
) : QuestGameRepository {

    /**
     * Every game in the database, with every task and every play record.
     */
    override suspend fun getGames(): List<QuestGame> =
        getGames(QuestGameSqlBuilder().withAll(), QuestTaskSqlBuilder().withAll(), QuestPlayGameSqlBuilder().withAll())

    /**
     * Only the games connected to the quest; tasks and records are filtered by quest id, so only
     * that quest's rows are read.
     */
    override suspend fun getGames(questId: QuestId): List<QuestGame> = getGames(
        ConnectedQuest.GamesInQuest().getSqlBuilder(questId.rawValue),
        QuestTaskSqlBuilder().withAll().filterByQuestId { equalTo(questId.rawValue) },
        QuestPlayGameSqlBuilder().withAll().filterByQuestId { equalTo(questId.rawValue) }
    )

    /** Three queries whatever the number of games: the games, their tasks and the user's records. */
    private suspend fun getGames(games: SqlBuilder, tasks: SqlBuilder, records: SqlBuilder) = withContext(DispatcherProvider.IO) {
        // Tasks grouped by their game id; a game with no tasks gets an empty list below, which
        // gives maxScore 0 and no multimedia.
        val tasksByGame = questGameRepository.questTaskRepository.simpleGetAndConvertItems(tasks.buildSql()).groupBy { it.questGameId }
        // Several records of one game collapse to the one with the highest id; for example,
        // records with ids 2 and 7 leave record 7.
        val recordByGame = questPlayGameRepository.simpleGetAndConvertItems(records.buildSql()).latestByGame()
        // Output keeps the order the games query returns, and games with no record or no tasks are
        // still included.
        questGameRepository.simpleGetAndConvertItems(games.buildSql()).map { game ->
            val gameTasks = tasksByGame[game.id].orEmpty()
            // Null when the user never played the game; then progress is NotStarted, and both
            // score and help count fall back to 0.
            val record = recordByGame[game.id]
            // maxScore sums the task scores, so tasks worth 10, 5 and 0 give 15; multimedia maps
            // each media task's local file to its download URL, and a later task with the same
            // file overwrites an earlier one.
            QuestGame(
                id = QuestGameId(game.id),
                position = game.position.toLatLngAlt(),
                name = game.name,
                pictureId = game.photo.toIntOrNull() ?: 0,
                gameProgress = record.toGameProgress(),
                userScore = record?.scoreGame ?: 0,
                maxScore = gameTasks.sumOf { it.score },
                helpUsedCount = record?.helpUsed?.ordinal ?: 0,
                multimedia = gameTasks.filter { it.hasMedia() }
                    .associate { AbstractQuestSettings.getTaskMediaFile(it) to DownloadQuestMediaTask.mediaUrl(it) }
            )
        }
    }

    /**
     * A task counts as media only when its type is a multimedia type and its attachment is not
     * empty.
     */
    private fun QuestTask.hasMedia() = type is QuestTaskType.HasMultimediaTaskType && attachment.isNotEmpty()

    /** The help used counts as the number of helps: showing the marker, then also moving to the game. */
    private fun QuestPlayGame?.toGameProgress(): QuestGameProgress = when {
        // A record whose start time is 0 counts as not started, just like a missing record.
        this == null || timeStartSec == 0L -> QuestGameProgress.NotStarted
        // A start time with no stop time means the game is in progress; any non-zero stop time
        // makes it Finished, with the stored completion JSON parsed. Seconds become Durations, so
        // 90 becomes 1m 30s.
        timeStopSec == 0L -> QuestGameProgress.Started(timeStartSec.seconds, helpUsed.ordinal)
        else -> QuestGameProgress.Finished(timeStartSec.seconds, timeStopSec.seconds, helpUsed.ordinal, TaskCompletion.parseJson(taskCompletion))
    }
}
