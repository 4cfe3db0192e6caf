package pl.norririo.treespot.questCommon.quest.repository

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId

interface QuestDetailRepository {
    /** The quest with its games and the user's progress; null when there is no such quest. */
    suspend fun findQuestDetail(questId: QuestId): QuestDetail?
}
