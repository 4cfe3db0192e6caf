/*
 * Shows a photo gallery for a PhotoItemProvider passed in the intent extras. The gallery fragment
 * is put in place first. Once the activity is started, a coroutine loads the provider's photos and
 * hands them to that fragment.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.yield

import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.treespot.treespotCommon.R

class GalleryActivity : AppCompatActivity(R.layout.activity_gallery) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras or a missing provider throw during onCreate.
        val provider: PhotoItemProvider = intent.extras?.getPhotoProvider()
            ?: throw IllegalArgumentException("Cannot start GalleryActivity without PhotoItemProvider")

        val gallery = PhotoGalleryBuilder()
            .setCurrentItem(0)
            .build()

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, gallery)
            .commitAllowingStateLoss()

        lifecycleScope.launchWhenStarted {
            val collection = provider.loadPhotoItems()
            // yield checks for cancellation between the load and the hand-off, so a cancelled
            // scope stops before touching the gallery.
            yield()
            gallery.load(collection.toList())
        }
    }
}
