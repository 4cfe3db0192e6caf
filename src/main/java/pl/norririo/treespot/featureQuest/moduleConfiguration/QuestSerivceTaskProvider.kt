/*
 * Supplies the quest module's service tasks to the core provider. Only the quest multimedia and
 * quest database categories return tasks, and every other category returns an empty list. Each
 * task is paired with an integer.
 */
package pl.norririo.treespot.featureQuest.moduleConfiguration

import kotlin.collections.emptyList
import kotlin.collections.listOf
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class QuestSerivceTaskProvider(synchronizationPreferences: SynchronizationPreferences) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    /**
     * Returns a single quest media update task, paired with 1.
     */
    override fun getQuestMultimediaTasks() =
        listOf(QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK to 1)

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        // Only the QUEST database gets tasks, which come from QuestTasks. Any other database gets
        // an empty list, so this provider adds nothing for it.
        return if (database == TreespotDatabase.QUEST) QuestTasks.getTasks() else listOf()
    }
}
