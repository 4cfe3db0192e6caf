/*
 * Reports how much of the quest task media is stored on the device, for the offline-data settings.
 * It gives the count of cached files, the count of expected files and the cached size. Each call
 * lists the tasks with media again on the IO dispatcher and maps each one to its file name in the
 * quest files directory.
 */
package pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders

import java.io.File
import pl.norririo.coroutinedispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.DownloadQuestMediaTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

/**
 * The quest tasks' media kept on the device, of all the tasks' media there are.
 */
class QuestMultimediaDataProvider : OfflineDataProvider {
    override val offlineDataType = OfflineDataType.QUEST_MULTIMEDIA

    private val provider get() = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)

    private suspend fun mediaFiles() = withContext(DispatcherProvider.IO) {
        DownloadQuestMediaTask.tasksWithMedia().map { AbstractQuestSettings.getTaskMediaFile(it) }
    }

    /**
     * Counts a file as cached by its existence alone.
     */
    override suspend fun loadCachedFilesSize(): Int = mediaFiles().count { provider.exists(it) }

    override suspend fun loadTotalFilesSize(): Int = mediaFiles().size

    /**
     * Sums the bytes of the expected files and divides by 1048576 (1024 × 1024). A missing file
     * has length 0, so two cached files of 524288 bytes give 1.0 even if a third is absent.
     */
    override suspend fun loadSizeInMB(): Float =
        mediaFiles().sumOf { File(provider.path, it).length() } / 1048576f
}
