package pl.norririo.framework.core_treespot_framework.settings.offlineData

import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

/**
 * How much of one kind of offline data is on the device: files kept (loadCachedFilesSize) of all
 * there are (loadTotalFilesSize), and the space they take.
 */
interface OfflineDataProvider {
    val offlineDataType: OfflineDataType

    suspend fun loadCachedFilesSize(): Int

    suspend fun loadTotalFilesSize(): Int

    suspend fun loadSizeInMB(): Float
}
