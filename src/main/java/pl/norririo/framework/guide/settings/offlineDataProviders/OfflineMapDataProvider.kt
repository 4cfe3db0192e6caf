/*
 * Reports disk use of the MAP file folder as offline map data; the two count methods always return
 * 0.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders

import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.library.file_manager_library.FileProvider

class OfflineMapDataProvider : OfflineDataProvider {
    override val offlineDataType: OfflineDataType = OfflineDataType.MAP

    override suspend fun loadCachedFilesSize(): Int {
        return 0
    }

    override suspend fun loadTotalFilesSize(): Int {
        return 0
    }

    override suspend fun loadSizeInMB(): Float {
        // Dividing by 1048576 turns bytes into MB, so 10,485,760 bytes becomes 10.0.
        return folderSize(File(provider.getPath())) / 1048576f
    }


    private fun folderSize(directory: File): Long {
        // Recurses through nested folders. A null from listFiles, returned for a missing folder or
        // an unreadable one, is treated as no entries.
        var length: Long = 0
        for (file in directory.listFiles() ?: emptyArray()) length += if (file.isFile) file.length() else folderSize(
            file
        )
        return length
    }

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.MAP)


}
