/*
 * Declares, for each kind of offline data and for each database, the service tasks to run with
 * their integer weights; ServiceTaskProvider joins its own lists with those of every component
 * subclass.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

/**
 * The service tasks (with their weights) that bring each kind of offline data up to date.
 */
abstract class CoreTreespotServiceTaskProvider(
    protected val synchronizationPreferences: SynchronizationPreferences
) {
    abstract fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>

    /**
     * SettingsDatabaseViewModel calls this once for each database it finds out of date.
     */
    abstract fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>>
}
