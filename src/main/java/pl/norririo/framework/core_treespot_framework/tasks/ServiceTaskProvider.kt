/*
 * Builds each task list by putting the guide's own task, weighted 1, in front of the lists of
 * componentProviders, joined in their list order. With no components only the guide's task is
 * left.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

/**
 * The application's tasks of each kind: the guide's own, followed by those of the components'
 * providers ([componentProviders], from ApplicationComponent.getServiceTaskProvider).
 */
class ServiceTaskProvider(
    synchronizationPreferences: SynchronizationPreferences,
    private val componentProviders: List<CoreTreespotServiceTaskProvider>
) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    /**
     * E.g. two components giving one task and no task yield DOWNLOAD_PICTURES_TASK to 1, then the
     * first component's task.
     */
    override fun getOfflinePhotoTasks() =
        listOf(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK to 1) + componentProviders.flatMap { it.getOfflinePhotoTasks() }

    /**
     * The guide has no quest task of its own, so this list is empty unless a component supplies
     * one.
     */
    override fun getQuestMultimediaTasks() = componentProviders.flatMap { it.getQuestMultimediaTasks() }

    override fun getAudioGuideMultimediaTasks() =
        listOf(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK to 1) + componentProviders.flatMap { it.getAudioGuideMultimediaTasks() }

    override fun getPanoramasTasks() =
        listOf(TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK to 1) + componentProviders.flatMap { it.getPanoramasTasks() }

    /**
     * flatMap keeps every pair, so a task two providers both return is listed twice.
     */
    override fun getMapOfflineTasks() =
        listOf(TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK to 1) + componentProviders.flatMap { it.getMapOfflineTasks() }

    /**
     * The guide updates only the NORMAL database; the components answer for theirs.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        (if (database == TreespotDatabase.NORMAL) listOf(TreespotTaskConstants.UPDATE_DATABASE_TASK to 80) else emptyList()) +
            componentProviders.flatMap { it.getServiceTasksForDatabase(database) }
}
