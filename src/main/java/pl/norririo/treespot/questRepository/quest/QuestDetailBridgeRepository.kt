/*
 * Builds the detail of one quest by combining the quest row, its games with the user's progress,
 * and the play record into a QuestDetail. Unlike the list repository, a started quest's score is
 * the sum of the userScore values of the games already loaded, not a separate query.
 */
package pl.norririo.treespot.questRepository.quest

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class QuestDetailBridgeRepository(
    private val questGameRepository: QuestGameRepository,
    private val questRepository: QuestRepository = QuestRepository(
        pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))
    ),
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager)
) : QuestDetailRepository {

    /**
     * Returns null when no quest row has the id; the games are only queried after the quest is
     * found.
     */
    override suspend fun findQuestDetail(questId: QuestId): QuestDetail? = withContext(DispatcherProvider.IO) {
        val sql = QuestSqlBuilder().withAll().filterById { equalTo(questId.rawValue) }.buildSql()
        val quest = questRepository.simpleGetAndConvertItem(sql) ?: return@withContext null
        // With the game bridge bound in QuestRepositoryModule, each game's userScore already comes
        // from its latest record, so the sum needs no further query.
        val games = questGameRepository.getGames(questId)
        // The same games list feeds both the started score and the detail itself, so the two
        // always agree.
        QuestDetail.create(
            quest.toQuest(questPlayRepository.findQuestPlayByQuestId(quest.id)) { games.sumOf { it.userScore } },
            HtmlDescription(quest.description), quest.password, quest.bonus, games
        )
    }
}
