package pl.norririo.treespot.questCommon.quest.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.quest.Quest

interface QuestRepository {
    /** Quests of the rows of a QuestSqlBuilder query, each with the user's progress in it. */
    suspend fun getQuests(sql: RawSql): List<Quest>
}
