/*
 * Runs a 3x3 image puzzle for a quest task. onCreateView decodes the task's media image, cuts it
 * into nine tiles tagged with their original row-major index and adds them to the grid in shuffled
 * order. After each rearrangement the listener reads the tags in view order; once they are sorted,
 * it disables the grid and sends true through puzzleCallback. The tile bitmaps live in bitmaps
 * until onDestroyView recycles them. onViewStateRestored puts the task text in the title.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class PuzzleFragment : ArgumentProcessorFragment() {

    var puzzleCallback: ((Boolean) -> Unit)? = null

    /**
     * Tile bitmaps owned by this fragment; they are filled in onCreateView and recycled and
     * cleared in onDestroyView.
     */
    private val bitmaps = ArrayList<Bitmap>()

    private var gridView: QuestDraggableGridView? = null

    /**
     * The layout is inflated directly in onCreateView below rather than through this value.
     */
    override val layoutId: Int
        get() = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_puzzle_task, container, false)

        val options = BitmapFactory.Options()
        val file = arguments?.questTask?.let { AbstractQuestSettings.getTaskMediaFile(it) } ?: ""
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        val bitmap = BitmapFactory.decodeFile(fileProvider[file]?.absolutePath, options)

        // When decoding yields null, no tiles are made and no listener is set, so the callback can
        // never fire.
        if (bitmap != null) {

            gridView = view.findViewById(R.id.grid_view)

            bitmaps.addAll(createBitmaps(bitmap))

            val items: MutableList<View> = ArrayList(9)

            for (i in bitmaps.indices) {
                val item = ImageView(context)
                item.setImageBitmap(bitmaps[i])
                item.adjustViewBounds = true
                item.scaleType = ImageView.ScaleType.FIT_XY
                // The tag is the tile's original index, 3*row+col, so the bottom-left tile is 6
                // and the solved layout reads 0 to 8.
                item.tag = i
                items.add(item)
            }
            // The starting order is random, and the solved check runs only after the player
            // rearranges tiles.
            items.shuffle()
            for (item in items) {
                gridView?.addView(item)
            }

            gridView?.setOnRearrangeListener { views ->
                val tags: MutableList<Int> = ArrayList(9)
                for (view in views) {
                    tags.add(view.tag as Int)
                }
                // Solved when the tags appear as 0, 1, …, 8 in the grid's current view order.
                if (tags.isSorted()) {
                    // Disabling the grid stops further moves, and with them repeated success
                    // callbacks.
                    gridView?.isEnabled = false
                    puzzleCallback?.invoke(true)
                }
            }
        }

        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        arguments?.questTask?.let {
            // The title shows the text of the task passed in the arguments.
            view?.findViewById<TextView>(R.id.title)!!.text = it.text
        }

        val startPoint = IntArray(2)
        gridView?.getLocationOnScreen(startPoint)

    }

    override fun onDestroyView() {
        // Recycling frees the tile pixels, and clearing stops a recreated view from adding new
        // tiles after old recycled ones.
        for (bitmap in bitmaps) bitmap.recycle()
        bitmaps.clear()
        super.onDestroyView()
    }

    // Divide the original bitmap into 3x3 images
    private fun createBitmaps(bitmap: Bitmap): List<Bitmap> {
        val bitmaps: MutableList<Bitmap> = ArrayList()
        val width = bitmap.width
        val height = bitmap.height
        // Integer division drops the remainder; a 1000 px wide image gives 333 px tiles at x 0,
        // 333 and 666, and column 999 is left out.
        val partialWidth = width / 3
        val partialHeight = height / 3
        for (i in 0..2) {
            for (j in 0..2) {
                val partialBitmap = Bitmap.createBitmap(
                    bitmap,
                    j * width / 3,
                    i * height / 3,
                    partialWidth,
                    partialHeight
                )
                bitmaps.add(partialBitmap)
            }
        }
        return bitmaps
    }

    /**
     * Returns `true` if the elements in the list are sorted in natural order, `false` otherwise.
     */
    private fun <T : Comparable<T>> Iterable<T>.isSorted(): Boolean {
        // An empty sequence counts as sorted, and neighbours are compared pairwise; equal
        // neighbours pass because only a strictly greater predecessor fails.
        val iterator = iterator()
        if (!iterator.hasNext()) return true
        var last = iterator.next() as Comparable<T>
        while (iterator.hasNext()) {
            val curr = iterator.next()
            if (last > curr) return false

            last = curr
        }
        return true
    }
}
