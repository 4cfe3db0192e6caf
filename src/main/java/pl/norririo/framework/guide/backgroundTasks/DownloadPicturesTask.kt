package pl.norririo.framework.guide.backgroundTasks

import org.koin.android.ext.android.getKoin
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingPhotosTask
import pl.norririo.library.android_utils_library.isConnectedViaWiFi

/**
 * Downloads the photos the application shows into the image cache, where ImageManager finds them
 * offline: the addresses each of [photoProviders] gives, the same OfflinePhotoDataProvider counts.
 * Like DownloadPanoramaTask it does nothing without Wi-Fi when the user chose Wi-Fi only.
 */
class DownloadPicturesTask(private val photoProviders: List<suspend () -> List<String>>) : BackgroundTask(
    type = TreespotTaskConstants.DOWNLOAD_PICTURES_TASK,
    isInternetNeeded = true,
    isRepeatEnabled = true,
    isCancelable = true
) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val application = TreespotApplication.application
        if (application.getKoin().get<SynchronizationPreferences>().synchronizeOverWifiOnly() && !application.isConnectedViaWiFi()) return
        val urls = photoProviders.flatMap { it() }.distinct()
        urls.forEachIndexed { index, url ->
            if (isInterrupted()) return
            receiver(downloadingPhotosTask.copy(progress = TaskState.calcProgress(index, urls.size)))
            // A photo that fails is fetched again on the next run.
            TreespotApplication.imageManager.downloadToCache(url)
        }
    }
}
