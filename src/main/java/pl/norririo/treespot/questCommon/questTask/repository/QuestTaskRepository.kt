/*
 * Reads quest tasks three ways: every task, the tasks of one quest game, or the tasks of one whole
 * quest.
 */
package pl.norririo.treespot.questCommon.questTask.repository

import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questTask.QuestTask

interface QuestTaskRepository {
    suspend fun getTasks(): List<QuestTask>

    suspend fun getTasks(questGameId: QuestGameId): List<QuestTask>

    suspend fun getTasks(questId: QuestId): List<QuestTask>
}
