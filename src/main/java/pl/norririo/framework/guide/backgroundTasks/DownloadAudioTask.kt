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
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingAudioTask
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * Downloads the audio guide: each SOUND multimedia into the AUDIO files as <id>.mp3 (where
 * AudioDataProvider and the player look), and deletes the files of sounds no longer there. Like
 * DownloadPanoramaTask it does nothing without Wi-Fi when the user chose Wi-Fi only.
 */
class DownloadAudioTask : BackgroundTask(
    type = TreespotTaskConstants.DOWNLOAD_AUDIO_TASK,
    isInternetNeeded = true,
    isRepeatEnabled = true,
    isCancelable = true
) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val application = TreespotApplication.application
        if (application.getKoin().get<SynchronizationPreferences>().synchronizeOverWifiOnly() && !application.isConnectedViaWiFi()) return
        val sounds = MultimediaRepository().simpleGetAndConvertItems(MultimediaSqlBuilder().withType().buildSql())
            .filter { it.type == MultimediaType.SOUND }
        val fileLoader = FileLoader.OnlineLoader(application)
        val audioFileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)
        sounds.forEachIndexed { index, sound ->
            if (isInterrupted()) return
            receiver(downloadingAudioTask.copy(progress = TaskState.calcProgress(index, sounds.size)))
            val fileName = "${sound.id}.mp3"
            // A failed download leaves the file missing; the next run tries again.
            if (!audioFileProvider.exists(fileName)) {
                fileLoader.load(UrlProvider.getMultimediaUrl(sound.id))?.let { audioFileProvider.moveFile(fileName, it) }
            }
        }
        val soundNames = sounds.map { "${it.id}.mp3" }
        File(audioFileProvider.path).listFiles()?.filter { it.name !in soundNames }?.forEach { it.delete() }
    }
}
