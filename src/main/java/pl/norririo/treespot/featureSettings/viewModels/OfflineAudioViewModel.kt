/*
 * Gives the shared offline data model the audio guide's multimedia tasks, which its panel sends
 * for download and which it watches the service for.
 */
package pl.norririo.treespot.featureSettings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

/**
 * The settings panel of the audio guide's recordings kept offline.
 */
class OfflineAudioViewModel(
    audioDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    taskService: TaskServiceObserver
) : OfflineDataViewModel(audioDataProvider, synchronizationPreferences, taskService) {

    /**
     * Called again on every service state change, so the task list is fetched each time.
     */
    override fun getTasks() = serviceTaskProvider.getAudioGuideMultimediaTasks()
}
