/*
 * Turns the quests that a caller's SQL selects into app Quest values that carry the user's
 * progress. For each quest it looks up the play record. Only when progress needs a running score,
 * which happens only for a started play, it sums the latest score of each game played. All reads
 * run on the IO dispatcher.
 */
package pl.norririo.treespot.questRepository.quest

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

/**
 * Quests of the quest database with the user's play of each.
 */
class QuestBridgeRepository(
    private val questRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestRepository =
        pl.norririo.framework.treespot_quest_framework.repository.QuestRepository(QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))),
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
) : QuestRepository {

    /**
     * This costs one play lookup per quest, plus one play-game query for each quest in progress,
     * so the work grows with the number of quests the SQL returns.
     */
    override suspend fun getQuests(sql: RawSql): List<Quest> = withContext(DispatcherProvider.IO) {
        // If a game has records with ids 4 and 9, only record 9's scoreGame counts; two games
        // whose latest records score 3 and 5 give a started quest 8 points.
        questRepository.simpleGetAndConvertItems(sql).map { quest ->
            quest.toQuest(questPlayRepository.findQuestPlayByQuestId(quest.id)) {
                // As the quest game sums its score at the end: the latest record of each game.
                questPlayGameRepository.simpleGetAndConvertItems(
                    QuestPlayGameSqlBuilder().withAll().filterByQuestId { equalTo(quest.id) }.buildSql()
                ).latestByGame().values.sumOf { it.scoreGame }
            }
        }
    }
}
