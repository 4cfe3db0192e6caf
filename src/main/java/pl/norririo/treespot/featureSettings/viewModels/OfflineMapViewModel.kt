package pl.norririo.treespot.featureSettings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

/**
 * The settings panel of the offline map. Its download needs an area: the user picks it first
 * (MapCreator), and the map area screen starts the download.
 */
class OfflineMapViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    taskService: TaskServiceObserver
) : OfflineDataViewModel(offlineDataProvider, synchronizationPreferences, taskService) {

    override fun getTasks() = serviceTaskProvider.getMapOfflineTasks()

    override fun onDownload() = OfflineDataViewEffect.MapCreator
}
