package pl.norririo.treespot.questCommon.questGame.repository

import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGame

interface QuestGameRepository {
    /** The games of every quest. */
    suspend fun getGames(): List<QuestGame>

    /** The games of the quest in play order. */
    suspend fun getGames(questId: QuestId): List<QuestGame>
}
