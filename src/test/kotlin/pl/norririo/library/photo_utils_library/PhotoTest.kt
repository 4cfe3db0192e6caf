/*
 * Tests Photo's two kinds, Resource by drawable id and Url by string, for validity, bitmap loading
 * with get, round trips through a Parcel and through JSON, and the load chain that puts an image
 * into an ImageView. The first test runs inside runBlocking so that get can be called from a
 * coroutine. The last test builds a real activity and pumps the main looper until the asynchronous
 * load has finished.
 */
package pl.norririo.library.photo_utils_library

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.os.Parcel
import android.widget.ImageView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.kotlinUtils.serialization.Serialization
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun photosAreValidAndResolveOnlyWithASource() = runBlocking {
        val resource = Photo.Resource(android.R.drawable.ic_menu_camera)
        assertTrue(resource.isValid())
        assertTrue(resource.get(context)!!.width > 0)

        // Writes a real 4 by 3 PNG into the cache directory, so the file URI points at a readable
        // image; the width of 4 proves that the decoded bitmap is this file.
        val file = File(context.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val url = Photo.Url(file.toURI().toString())
        assertTrue(url.isValid())
        assertEquals(4, url.get(context)!!.width)

        // Id 0, an empty string and a whitespace-only string are all expected to be invalid, and
        // get gives null for them instead of throwing.
        for (invalid in listOf(Photo.Resource(0), Photo.Url(""), Photo.Url("  "))) {
            assertFalse(invalid.isValid())
            assertNull(invalid.get(context))
        }
        // A well-formed URI whose file does not exist is also expected to give null.
        assertNull(Photo.Url(File(context.cacheDir, "missing.png").toURI().toString()).get(context))
    }

    @Test
    fun photosTravelInParcelsAndJson() {
        val photos = listOf(Photo.Resource(7), Photo.Url("https://park-guide.example/p.jpg"))
        for (photo in photos) {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(photo, 0)
            // Rewinds the parcel to its start; without this the read would begin after the written
            // data.
            parcel.setDataPosition(0)
            // The comparison relies on Photo's equals, so the read value must equal the written
            // one field by field.
            assertEquals(photo, parcel.readParcelable<Photo>(Photo::class.java.classLoader))
            // Returns the parcel to the pool, so it must not be used after this.
            parcel.recycle()

            val json = Serialization.commonJson
            assertEquals(photo, json.decodeFromString(Photo.serializer(), json.encodeToString(Photo.serializer(), photo)))
        }
    }

    @Test
    fun loadIntoShowsPhotoOrItsErrorPicture() {
        // setup takes the activity through creation to a resumed, visible state, so views attached
        // to it can load images.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shown = ImageView(activity)
        val failed = ImageView(activity)
        activity.setContentView(shown)

        Photo.Resource(android.R.drawable.ic_menu_camera).load(shown).errorRes(android.R.drawable.ic_delete).loadInto(shown)
        // The empty Url is invalid, so the test expects failed to end with the error drawable, not
        // the placeholder.
        Photo.Url("").load(activity).addPlaceholder(android.R.drawable.ic_menu_help)
            .errorRes(android.R.drawable.ic_delete).loadInto(failed)
        // Loading is asynchronous, so the test idles the main looper every 5 ms for up to 5
        // seconds, stopping once shown has a drawable; failed is checked after the loop ends.
        val end = System.currentTimeMillis() + 5000
        while (shown.drawable == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertNotNull(shown.drawable)
        // createdFromResId tells which resource the drawable was made from, proving that the error
        // picture was used.
        assertEquals(android.R.drawable.ic_delete, shadowOf(failed.drawable).createdFromResId)
    }
}
