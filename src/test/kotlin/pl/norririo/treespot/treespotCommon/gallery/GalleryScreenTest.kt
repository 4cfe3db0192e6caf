/*
 * Shows that GalleryScreen.show starts GalleryActivity with an intent whose extras carry a photo
 * provider. That provider turns each PhotoWithDescription into an item titled by its description.
 * The activity built from the same intent places a fragment in R.id.fragment_container.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.app.Activity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.treespotCommon.R

@RunWith(RobolectricTestRunner::class)
class GalleryScreenTest {

    @Test
    fun theGalleryOpensWithThePhotosAndTheirDescriptions() {
        // setup() takes the activity through create, start and resume, so it can start another
        // activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photo = PhotoWithDescription(Photo.Url("https://park-guide.example/media/photo/1001/large.jpg"), PhotoDescription("Park Guide", "Obserwatorium"))
        GalleryScreen(listOf(photo)).show(activity)

        // Robolectric records the started intent instead of launching it, so the gallery activity
        // is built from that intent further down.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component?.className)
        val items = runBlocking { intent.extras!!.getPhotoProvider()!!.loadPhotoItems() }
        // The expected title is the second string of the PhotoDescription.
        assertEquals(listOf("Obserwatorium"), items.map { it.title })
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        assertNotNull(gallery.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }
}
