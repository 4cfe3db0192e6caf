/*
 * Downloads the large image of each panorama-type multimedia item into the panorama file store,
 * then deletes stored files that no longer match any panorama. The task runner calls doExecute,
 * which checks the Wi-Fi-only preference before calling downloadPanoramas. Progress goes to the
 * receiver on the first item and after that only in steps of at least 4.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File
import org.koin.android.ext.android.getKoin
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingPanoramasTask
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class DownloadPanoramaTask : BackgroundTask(
    type = TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK,
    isInternetNeeded = true,
    isRepeatEnabled = true,
    isCancelable = true
) {

    /**
     * Resolved from Koin on first use. NONE mode adds no locking, so two threads reading it first
     * at the same moment could each resolve it.
     */
    private val synchronizationPreferences: SynchronizationPreferences by lazy(LazyThreadSafetyMode.NONE) {
        TreespotApplication.application.getKoin().get<SynchronizationPreferences>()
    }

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // If Wi-Fi-only is set and the device is not on Wi-Fi, the task returns without
        // downloading or reporting any state or error.
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi())
                downloadPanoramas(receiver)
        } else {
            downloadPanoramas(receiver)
        }

    }

    private fun downloadPanoramas(receiver: (TaskState) -> Unit) {
        val multimedias = MultimediaRepository().simpleGetAndConvertItems(
            sql = MultimediaSqlBuilder()
                .withType()
                .buildSql(false)
        )
        val fileLoader = FileLoader.OnlineLoader(TreespotApplication.application)
        val panoramaFileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)
        // -1 means nothing has been reported yet, so the first item always sends a state.
        var progress = -1
        val panoramaDataSource = multimedias
            .filter { it.type == MultimediaType.PANORAMA }
        panoramaDataSource.forEachIndexed { index, multimedia ->
            val panoramaUrl = UrlProvider.getItemPictureUrl(
                multimedia.id,
                ImageSize.XXLARGE
            )
            // The cleanup below builds the same id-plus-.jpg names, so a name change must be made
            // in both places.
            val fileName = "${multimedia.id}.jpg"
            // A file that already exists is kept and not downloaded again.
            if (!panoramaFileProvider.exists(fileName)) {
                // A null load leaves no file, so the item is tried again on the next run.
                fileLoader.load(panoramaUrl)?.let {
                    panoramaFileProvider.moveFile(fileName, it)
                }
            }
            val currProgress = TaskState.calcProgress(index, panoramaDataSource.size)
            // Reports are sent only when progress has moved at least 4 since the last report, so
            // 50 then 53 sends nothing new and 54 sends one.
            if (currProgress - progress >= 4 || progress == -1) {
                receiver(downloadingPanoramasTask.copy(progress = currProgress))
                progress = currProgress
            }
        }
        // If listing the directory returns null, nothing is deleted.
        val panoramaNames = panoramaDataSource.map { "${it.id}.jpg" }
        // Remove stored files that no longer belong to any panorama
        File(panoramaFileProvider.path).listFiles()?.toList().orEmpty().forEach { file ->
            if (file.name !in panoramaNames) {
                file.delete()
            }
        }
    }

}
