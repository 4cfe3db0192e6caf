package pl.norririo.framework.core_treespot_framework

import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.OfflinePhotoDataProvider

@RunWith(RobolectricTestRunner::class)
class OfflinePhotoDataProviderTest {

    @Test
    fun `the cache is sized by all its files, the count takes only the listed photos`() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Glide is one per process: drop the one an earlier test's application made.
        Glide.tearDown()
        val cache = Glide.getPhotoCacheDir(context)!!
        File(cache, "photo1.0").writeBytes(ByteArray(1024 * 1024))
        File(cache, "photo2.0").writeBytes(ByteArray(512 * 1024))
        File(cache, "journal").writeText("libcore.io.DiskLruCache\n")
        val provider = OfflinePhotoDataProvider(
            context,
            listOf(suspend { listOf("media/photo/1", "media/photo/2") }, suspend { listOf("media/photo/2", "media/photo/3") })
        )

        assertEquals(3, provider.loadTotalFilesSize())
        assertEquals(1.5f, provider.loadSizeInMB())
        // The cache's files are none of the listed photos.
        assertEquals(0, provider.loadCachedFilesSize())
    }
}
