/*
 * Screen model for the offline quest multimedia settings; storage, preferences and task observing
 * all come from OfflineDataViewModel, and this class only chooses which service tasks it follows.
 */
package pl.norririo.treespot.featureSettings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

/**
 * The settings panel of the outdoor games' multimedia kept offline.
 */
class OfflineQuestsViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    taskService: TaskServiceObserver
) : OfflineDataViewModel(offlineDataProvider, synchronizationPreferences, taskService) {

    /**
     * Follows the quest multimedia tasks of the shared ServiceTaskProvider rather than the photo
     * tasks.
     */
    override fun getTasks() = serviceTaskProvider.getQuestMultimediaTasks()
}
