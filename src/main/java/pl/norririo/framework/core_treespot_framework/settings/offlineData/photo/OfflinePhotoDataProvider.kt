package pl.norririo.framework.core_treespot_framework.settings.offlineData.photo

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider

/**
 * Photos kept offline are those in the image cache (ImageManager loads and downloads photos
 * through Glide's disk cache). Each of [photoProviders] gives the addresses of photos the
 * application shows; together they are all the photos there are.
 */
class OfflinePhotoDataProvider(
    private val context: Context,
    private val photoProviders: List<suspend () -> List<String>>
) : OfflineDataProvider {

    override val offlineDataType: OfflineDataType = OfflineDataType.PHOTOS

    override suspend fun loadCachedFilesSize(): Int = withContext(DispatcherProvider.IO) { listedPhotos().count(::isCached) }

    override suspend fun loadTotalFilesSize(): Int = listedPhotos().size

    private suspend fun listedPhotos(): List<String> = photoProviders.flatMap { it() }.distinct()

    override suspend fun loadSizeInMB(): Float =
        withContext(DispatcherProvider.IO) { cachedFiles().sumOf { it.length() } / 1048576f }

    /**
     * Deletes every cached photo.
     */
    suspend fun clearCache() = withContext(DispatcherProvider.IO) { Glide.get(context).clearDiskCache() }

    // Glide answers from its disk cache alone, failing for a photo that is not there.
    private fun isCached(url: String): Boolean =
        runCatching { Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get() }.isSuccess

    // The cache's journal files are not photos.
    private fun cachedFiles(): List<File> =
        Glide.getPhotoCacheDir(context)?.listFiles()?.filter { it.isFile && !it.name.startsWith("journal") }.orEmpty()
}
