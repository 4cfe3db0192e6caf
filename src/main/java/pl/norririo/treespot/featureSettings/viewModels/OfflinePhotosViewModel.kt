package pl.norririo.treespot.featureSettings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.OfflinePhotoDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

/**
 * The settings panel of the photos kept offline, which live in the image cache rather than in a
 * folder of their own.
 */
class OfflinePhotosViewModel(
    private val offlinePhotoDataProvider: OfflinePhotoDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    taskService: TaskServiceObserver
) : OfflineDataViewModel(offlinePhotoDataProvider, synchronizationPreferences, taskService) {

    override fun getTasks() = serviceTaskProvider.getOfflinePhotoTasks()

    fun clearData() = reloadAfter { offlinePhotoDataProvider.clearCache() }
}
