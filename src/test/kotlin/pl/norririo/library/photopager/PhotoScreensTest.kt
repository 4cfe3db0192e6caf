/*
 * Tests the paging photo fragment made by PagerBuilder and the gallery fragment made by
 * PhotoGalleryBuilder, both hosted in a FragmentActivity. show gives the activity a fresh
 * container, commits the fragment into it and idles the paused main looper so the fragment's views
 * exist. idle with a duration moves Robolectric's clock forward, which drives timed page turns.
 * Views are reached by child index, so the assertions depend on each fragment's view layout.
 */
package pl.norririo.library.photopager

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.library.photo_gallery_library.PhotoItem
import pl.norririo.library.photo_utils_library.Photo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoScreensTest {

    /**
     * The controller is kept so the activity can be recreated; after that,
     * activityController.get() returns the new instance, while activity stays the first one.
     */
    private val activityController = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = activityController.get()
    private val photos = listOf(android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_help, android.R.drawable.ic_delete)
        .map { Photo.Resource(it) }

    private fun show(fragment: Fragment) {
        // Each call replaces the whole content view, so only the latest fragment's container
        // exists.
        activity.setContentView(FrameLayout(activity).apply { id = CONTAINER })
        activity.supportFragmentManager.beginTransaction().replace(CONTAINER, fragment).commit()
        idle()
    }

    /**
     * idleFor moves the clock by time and runs every task due by then; with ZERO it runs only the
     * tasks already due.
     */
    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    @Test
    fun pagerShowsPhotosTurnsPagesInALoopAndReportsTaps() {
        // setScrollable(true, 5000) turns a page every 5000 ms, wrapping after the last page:
        // three pages turn at 5 s to 1, at 10 s to 2 and at 15 s back to 0.
        val pager = PagerBuilder().setScrollable(true, 5000).setContentDescription(android.R.string.ok).build()
        pager.load(photos)
        val tapped = mutableListOf<Int>()
        pager.setOnItemClick { tapped += it }
        show(pager)
        val view = pager.requireView() as ViewPager2
        assertEquals(3, view.adapter!!.itemCount)

        idle(Duration.ofMillis(4900))
        assertEquals(0, view.currentItem)
        idle(Duration.ofMillis(200))
        assertEquals(1, view.currentItem)
        // 5.1 s plus 11 s is 16.1 s, past the 15 s turn that wraps back to page 0.
        idle(Duration.ofSeconds(11))
        assertEquals(0, view.currentItem)

        // A ViewPager2's first child is its internal RecyclerView, whose first child here is the
        // page on screen.
        val page = (view.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).getChildAt(0)
        // The string resource given to setContentDescription is put on each page;
        // android.R.string.ok reads "OK".
        assertEquals("OK", page.contentDescription)
        page.performClick()
        assertEquals(listOf(0), tapped)
    }

    @Test
    fun pagerWithoutScrollingStaysOnItsPage() {
        val pager = PagerBuilder().setScrollable(false, 5000).build()
        show(pager)
        pager.load(photos)
        idle(Duration.ofSeconds(11))
        assertEquals(3, (pager.requireView() as ViewPager2).adapter!!.itemCount)
        assertEquals(0, (pager.requireView() as ViewPager2).currentItem)
    }

    @Test
    fun galleryOpensAtItsItemWithDescriptionAndKeepsPageWhenRecreated() {
        // The start page is set before any photos are loaded and is applied once they arrive.
        val gallery = PhotoGalleryBuilder().setCurrentItem(1).build()
        show(gallery)
        // Three items carry a title and author; the fourth has only a photo, to test hiding the
        // description.
        gallery.load(photos.mapIndexed { index, photo -> PhotoItem(photo, "title $index", "author $index") } + PhotoItem(photos[0]))
        idle()

        // The gallery's root is a FrameLayout holding the pager at index 0 and the description
        // TextView at index 1.
        fun pager() = activity.findViewById<FrameLayout>(CONTAINER).let { container ->
            ((container.getChildAt(0) as FrameLayout).getChildAt(0) as ViewPager2)
        }
        fun description() = (activity.findViewById<FrameLayout>(CONTAINER).getChildAt(0) as FrameLayout).getChildAt(1) as TextView
        assertEquals(4, pager().adapter!!.itemCount)
        assertEquals(1, pager().currentItem)
        // The title and author are joined by a newline.
        assertEquals("title 1\nauthor 1", description().text.toString())

        pager().currentItem = 3
        idle()
        assertEquals(android.view.View.GONE, description().visibility)

        pager().currentItem = 2
        // Recreation destroys the activity and its views; the fragment manager restores the
        // fragment, and the test expects the four items and page 2 to survive.
        activityController.recreate()
        idle()
        // The gallery variable still refers to the old fragment, so the restored one is looked up
        // by container id.
        val restored = activityController.get().supportFragmentManager.findFragmentById(CONTAINER)!!
        val restoredPager = (restored.requireView() as FrameLayout).getChildAt(0) as ViewPager2
        assertEquals(4, restoredPager.adapter!!.itemCount)
        assertEquals(2, restoredPager.currentItem)
    }

    private companion object {
        const val CONTAINER = 0x7f0a0001
    }
}
