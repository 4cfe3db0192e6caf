/*
 * Lists the service tasks for the quest database: the database update task paired with 40 and the
 * quest sending task paired with 20, joined by concatenating two lists.
 */
package pl.norririo.treespot.featureQuest.moduleConfiguration

import kotlin.collections.listOf
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

object QuestTasks : ServiceTasks{
    override fun getTasks(): List<Pair<ServiceTask, Int>> =
        listOf(
            QuestTaskConstants.UPDATE_QUEST_DATABASE_TASK to 40
        ) +
                listOf(
                    SendQuestTaskConstants.SEND_QUESTS_TASK to 20,
                )
}
