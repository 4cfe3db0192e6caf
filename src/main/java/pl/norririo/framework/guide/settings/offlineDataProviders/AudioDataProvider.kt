/*
 * Measures offline audio-guide storage against multimedia records of type SOUND, each expected as
 * a file named by its id plus .mp3 in the AUDIO folder. loadAudioMultimedia queries the repository
 * on every call, so each of the three loaders runs the query again.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders

import java.io.File
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.file_manager_library.FileProvider

class AudioDataProvider : OfflineDataProvider {
    override val offlineDataType: OfflineDataType = OfflineDataType.AUDIO_GUIDE_MULTIMEDIA

    private fun loadAudioMultimedia(): List<Multimedia> {
        val repository = MultimediaRepository()
        val sql = MultimediaSqlBuilder().withType().buildSql(false)
        // The type is checked in memory after conversion, keeping only SOUND items.
        return repository.simpleGetAndConvertItems(sql).filter {
            it.type == MultimediaType.SOUND
        }
    }

    override suspend fun loadSizeInMB(): Float {
        val files = loadAudioMultimedia().map {
            "${it.id}.mp3"
        }
        var length = 0L
        // Sums only top-level files whose names match an expected id.mp3; other files and
        // subfolders are skipped. A missing folder makes listFiles return null and gives a size of
        // 0.
        for (file in File(provider.getPath()).listFiles()?.filter { files.contains(it.name) } ?: emptyList()) length += file.length()
        return length / 1048576f
    }

    override suspend fun loadCachedFilesSize(): Int {
        // Counts one for each SOUND item whose mp3 exists. For example, 3 downloaded out of 5
        // items gives 3, which can be set against loadTotalFilesSize's 5.
        return loadAudioMultimedia().sumBy {
            if (provider.exists("${it.id}.mp3")) {
                1
            } else {
                0
            }
        }
    }

    override suspend fun loadTotalFilesSize(): Int {
        return loadAudioMultimedia().size
    }

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)
}
