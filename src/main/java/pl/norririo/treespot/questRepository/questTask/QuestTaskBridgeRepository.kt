/*
 * Adapts the framework's quest-task storage to the common QuestTaskRepository interface. Each
 * query builds SQL with QuestTaskSqlBuilder and runs it through the framework repository, which
 * returns framework task entities. Each entity is then turned into a common QuestTask by toQuest.
 * That conversion also looks up the play-game record for the task's game and attaches the matching
 * TaskCompletion, so every converted task costs one extra lookup.
 */
package pl.norririo.treespot.questRepository.questTask

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sorter.ascending
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.questTask.QuestTaskType
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository

/**
 * Both dependencies default to new instances, so callers can pass their own for other storage or
 * setups.
 */
class QuestTaskBridgeRepository(
    private val questTaskRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository =
        pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository(QuestTaskConverter()),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
) : QuestTaskRepository {

    /**
     * No filter and no sort are set, so the rows come back in whatever order the query yields.
     */
    override suspend fun getTasks(): List<QuestTask> {
        return questTaskRepository.simpleGetAndConvertItems(QuestTaskSqlBuilder().withAll().buildSql()).map { it.toQuest() }
    }

    /**
     * Keeps only tasks whose game id equals the raw value and sorts them by ascending sequence,
     * e.g. sequences 3, 1, 2 come back as 1, 2, 3.
     */
    override suspend fun getTasks(questGameId: QuestGameId): List<QuestTask> {
        return questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder()
                .withAll()
                .filterByQuestGameId { equalTo(questGameId.rawValue) }
                .sortBySequence { ascending() }
                .buildSql()
        )
            .map {
                it.toQuest()
            }
    }

    /**
     * Same as the game-id query, but it filters on the quest id instead.
     */
    override suspend fun getTasks(questId: QuestId): List<QuestTask> {
        return questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder()
                .withAll()
                .filterByQuestId { equalTo(questId.rawValue) }
                .sortBySequence { ascending() }
                .buildSql()
        )
            .map {
                it.toQuest()
            }
    }

    /**
     * This is declared as a member extension so it can reach questPlayGameRepository.
     * taskCompletion is the first parsed entry whose taskId raw value equals this entity's id, or
     * null if there is none.
     */
    fun pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask.toQuest(): QuestTask {
        // This runs once per converted task, so a list of n tasks makes n play-game lookups, even
        // when the tasks share a game.
        val questPlay = questPlayGameRepository.findQuestPlayGameByQuestGameId(questGameId)
        val taskCompletion = TaskCompletion.parseJson(questPlay.taskCompletion).find {
            it.taskId.rawValue == id
        }
        return QuestTask(
            id = QuestTaskId(id),
            questGameId = QuestGameId(questGameId),
            text = text,
            sequence = sequence,
            type = when (type) {
                // Each framework type maps to the common type of the same name.
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Text -> QuestTaskType.Text
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Quiz -> QuestTaskType.Quiz
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Photo -> QuestTaskType.Photo
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Audio -> QuestTaskType.Audio
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.YouTube -> QuestTaskType.YouTube
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Puzzle -> QuestTaskType.Puzzle
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Qr -> QuestTaskType.Qr
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.MaskedPhoto -> QuestTaskType.MaskedPhoto
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Crossword -> QuestTaskType.Crossword
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.FindPlace -> QuestTaskType.FindPlace
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.ShortPhrases -> QuestTaskType.ShortPhrases
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.MatchPhrases -> QuestTaskType.MatchPhrases
                pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType.Ar -> QuestTaskType.Ar
                else -> {
                    // Any framework type not listed above ends up here. Because the query methods
                    // convert with map, this exception aborts the whole list, so a new type needs
                    // a branch here.
                    throw RuntimeException("Quest task type unknown. You should implement it!")
                }
            },
            attachment = attachment,
            data = data,
            score = score,
            required = required,
            dateModify = dateModify,
            taskCompletion = taskCompletion
        )
    }

}
