/*
 * Exercises the list widgets under Robolectric: a BaseRecyclerView with a simple holder manager, a
 * DifferentialListAdapter with per-item view types, a scroll-to-top data observer, an expandable
 * parent and child adapter, and swipe handling through touchCallback. Each test builds a list in
 * the one shared Activity, submits data, lays it out through show, and then reads the texts of the
 * bound TextView rows. Diffs are applied through callbacks, so submitAndWait and waitFor alternate
 * main-looper idling with short sleeps until a commit or a condition holds. Only attached rows are
 * read, so the asserted texts are what layout actually placed on screen.
 */
package pl.norririo.library.lists

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    /**
     * Binds each item into a bare TextView with an optional prefix, so a row's text shows both the
     * item and which view type built it; for example, prefix "*" and item "e" give "*e".
     */
    private class TextHolder(parent: ViewGroup, private val prefix: String = "") : BaseViewHolder<String>(TextView(parent.context)) {
        override fun bind(position: Int, entity: String) {
            (itemView as TextView).text = "$prefix$entity"
        }
    }

    /**
     * One set-up Activity per test instance hosts every list through setContentView.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun show(list: RecyclerView) {
        // A fixed height of 300 px limits how many rows get laid out, which the scroll test needs
        // in order to have rows off screen.
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        idle()
    }

    /**
     * Runs everything queued on the paused main looper, including layout passes and posted adapter
     * updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads only the currently attached children in layout order, so rows scrolled away or never
     * laid out are absent.
     */
    private fun RecyclerView.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun listBindsSubmittedRowsAndReportsTappedItem() {
        val list = BaseRecyclerView<String>(activity, null)
        val tapped = mutableListOf<String>()
        list.onRowClickedListener { tapped += it }
        list.initialize(SimpleViewHolderManager(viewBinder = { parent -> TextHolder(parent) }), LinearLayoutManager(activity))
        list.submitList(listOf("a", "b", "c"))
        show(list)

        assertEquals(listOf("a", "b", "c"), list.texts())
        // The tap on the attached view at index 1 must reach the onRowClickedListener callback
        // with the bound item "b", not its position.
        list.getChildAt(1).performClick()
        assertEquals(listOf("b"), tapped)
    }

    @Test
    fun differentialAdapterShowsNewListWithRowsOfItsType() {
        // Even items get plain rows, odd ones marked rows.
        val manager = object : ViewHolderManager<String>() {
            // The view type is the parity of the item's length: "a" and "ccc" give 1, while "bb"
            // and "dddd" give 0.
            override fun getType(item: String, position: Int) = item.length % 2
            // Type 1 builds a holder with the prefix "*", so in the second list only "e" shows as
            // "*e".
            override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<String> =
                TextHolder(parent, if (viewType == 1) "*" else "")
        }
        val adapter = DifferentialListAdapter(manager)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        show(list)
        // Two submissions make the second one a real diff against an existing list rather than a
        // first insert.
        submitAndWait(adapter, listOf("a", "bb", "ccc"))
        submitAndWait(adapter, listOf("bb", "dddd", "e"))

        assertEquals(3, adapter.itemCount)
        assertEquals(listOf("bb", "dddd", "*e"), list.texts())
    }

    @Test
    fun scrollToTopObserverBringsBackFirstRowAfterSubmit() {
        val list = BaseRecyclerView<String>(activity, null)
        val layoutManager = LinearLayoutManager(activity)
        list.initialize(SimpleViewHolderManager(viewBinder = { parent -> TextHolder(parent) }), layoutManager)
        // The observer is registered on the adapter that initialize installed, so it receives the
        // change notifications of the next submit.
        list.adapter?.registerAdapterDataObserver(ScrollToTopAfterSubmitDataObserver(list))
        list.submitList((1..100).map { "row $it" })
        show(list)
        // Jumping to row 80 in a 300 px tall list moves the first visible position past 50, which
        // gives the observer something to undo.
        list.scrollToPosition(80)
        idle()
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 50)

        // initialize is expected to have installed a DifferentialListAdapter; this cast throws if
        // it did not.
        val adapter = list.adapter as DifferentialListAdapter<String>
        // All 100 items differ, so the diff commits changes, and the observer answers them by
        // returning to position 0.
        submitAndWait(adapter, (1..100).map { "other $it" })

        assertEquals(0, layoutManager.findFirstVisibleItemPosition())
    }

    @Test
    fun expandableAdapterExpandsAndCollapsesParentOnTap() {
        // Parent A has two children and B has one, so the expanded rows and their parent.child
        // labels are easy to tell apart.
        val children = mapOf("A" to listOf("a1", "a2"), "B" to listOf("b1"))
        val adapter = object : BaseExpandableRecyclerAdapter<String, String>() {
            override fun getChildren(parent: String) = children.getValue(parent)
            override fun onCreateParentViewHolder(parent: ViewGroup) = object : BaseParentViewHolder<String, String>(TextView(parent.context)) {
                override fun bind(position: Int, parent: String) {
                    (itemView as TextView).text = "$position:$parent"
                }
            }
            override fun onCreateChildViewHolder(parent: ViewGroup) = object : BaseChildViewHolder<String, String>(TextView(parent.context)) {
                override fun bind(parentPosition: Int, childPosition: Int, parent: String, child: String) {
                    (itemView as TextView).text = "$parentPosition.$childPosition:$child"
                }
            }
        }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // Parents are set before the first layout, so only the two collapsed parent rows appear.
        adapter.setParents(listOf("A", "B"))
        show(list)
        assertEquals(listOf("0:A", "1:B"), list.texts())

        // B, at view index 1, is tapped first: expanding A first would push B down to index 3, and
        // the second tap would land on a child row.
        list.getChildAt(1).performClick()
        list.getChildAt(0).performClick()
        idle()
        // Child rows carry both the parent index and the child index, so "1.0:b1" is the only
        // child of the second parent.
        assertEquals(listOf("0:A", "0.0:a1", "0.1:a2", "1:B", "1.0:b1"), list.texts())

        // New parents keep the expansion of the indices they still have.
        adapter.setParents(listOf("B"))
        idle()
        // Index 0 was expanded for A, so B, which now sits at index 0, shows expanded with its
        // single child.
        assertEquals(listOf("0:B", "0.0:b1"), list.texts())

        // Tapping an expanded parent collapses it, and isExpanded then reports false for that
        // index.
        list.getChildAt(0).performClick()
        idle()
        assertEquals(listOf("0:B"), list.texts())
        assertEquals(false, adapter.isExpanded(0))
    }

    @Test
    fun swipedRowLeavesListAndReachesHandler() {
        val list = BaseRecyclerView<String>(activity, null)
        list.initialize(SimpleViewHolderManager(viewBinder = { parent -> TextHolder(parent) }), LinearLayoutManager(activity))
        val swiped = mutableListOf<String>()
        // Only LEFT swipes are enabled, and the handler receives the swiped row's item.
        list.touchCallback<String>(swipeDirs = ItemTouchHelper.LEFT) { swiped += it.item }
        list.submitList(listOf("a", "b", "c"))
        show(list)

        val row = list.getChildAt(1)
        // The touches run through the vertical middle of the second row, so the swipe picks row
        // "b".
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, time: Long) =
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 300f, 0)
        // Ten moves of 30 px, 10 ms apart, drag the finger from x 300 to x 0 within 100 ms.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 300f - step * 30, step * 10L)
        touch(MotionEvent.ACTION_UP, 0f, 110)
        // Two seconds of looper time let the swipe-away animation run to its end before the
        // removal is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The removal is awaited like a submit, idling until the adapter holds two items.
        waitFor { list.adapter?.itemCount == 2 }

        assertEquals(listOf("b"), swiped)
        assertEquals(listOf("a", "c"), list.texts())
    }

    /**
     * Submits the list and blocks until the commit callback given to submitList has run.
     */
    private fun submitAndWait(adapter: DifferentialListAdapter<String>, items: List<String>) {
        var committed = false
        adapter.submitList(items) { committed = true }
        waitFor { committed }
    }

    /**
     * Lets the list's background diff finish and its result reach the main thread.
     */
    private fun waitFor(condition: () -> Boolean) {
        // The condition gets at most 5 s of wall time; each round idles the main looper to deliver
        // posted results and then sleeps 5 ms to let background work progress.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        // A condition that is still false at the deadline fails the test here, rather than in a
        // later and less clear assertion.
        assertTrue(condition())
        // One more idle lets any layout that the committed change requested finish before the
        // caller reads the rows.
        idle()
    }
}
