/*
 * Measures offline panorama storage. The size covers every top-level file in the PANORAMA folder,
 * while the counts compare PANORAMA multimedia records with files named by id plus .jpg or .png.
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

class PanoramaDataProvider : OfflineDataProvider {
    override val offlineDataType: OfflineDataType = OfflineDataType.PANORAMAS

    private fun loadPanoramaMultimedia(): List<Multimedia> {
        val repository = MultimediaRepository()
        val sql = MultimediaSqlBuilder().withType().buildSql(false)
        return repository.simpleGetAndConvertItems(sql).filter {
            it.type == MultimediaType.PANORAMA
        }
    }

    override suspend fun loadSizeInMB(): Float {

        var length = 0L
        // Sums only the folder's top level, with no recursion and no name filter, so any file
        // there counts; a null listFiles adds nothing.
        for (file in File(provider.getPath()).listFiles() ?: emptyArray()) length += file.length()
        // 1024f * 1024f equals the 1048576 used by the other providers, so their MB figures are on
        // the same scale.
        return length / (1024f * 1024f)
    }

    override suspend fun loadCachedFilesSize(): Int {
        return loadPanoramaMultimedia().sumBy {
            // An item counts once even if both a jpg and a png exist; with 4 records of which 2
            // have an image, the result is 2.
            if (provider.exists("${it.id}.jpg") || provider.exists("${it.id}.png")) {
                1
            } else {
                0
            }
        }
    }

    override suspend fun loadTotalFilesSize(): Int {
        // Runs the query again, so the total reflects the current number of PANORAMA records.
        return loadPanoramaMultimedia().size
    }

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)

}
