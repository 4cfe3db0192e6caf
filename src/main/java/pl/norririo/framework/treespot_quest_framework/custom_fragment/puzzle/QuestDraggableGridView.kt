/*
 * Lays out its children as equal square cells in a near-square grid and lets the user swap two of
 * them by pressing on one and releasing over another. The column count is the ceiling of the
 * square root of the child count, and onMeasure and onLayout share it: 9 children give 3 columns,
 * 10 give 4. While enabled, the view takes every gesture from its children. onTouchEvent keeps the
 * piece pressed on ACTION_DOWN in dragged, and swap rebuilds the child order before passing it to
 * the listener.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * Square pieces in a square grid (3x3 for nine). A piece dragged onto another swaps places with it;
 * after each swap the rearrange listener gets the pieces in their new order. A disabled grid does
 * not move.
 */
class QuestDraggableGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private var onRearrange: ((List<View>) -> Unit)? = null
    private var dragged: View? = null

    /**
     * maxOf keeps this at 1 with no children, so the divisions by columns in measure and layout
     * never divide by zero.
     */
    private val columns: Int get() = maxOf(1, ceil(sqrt(childCount.toDouble())).toInt())

    fun setOnRearrangeListener(listener: (List<View>) -> Unit) {
        onRearrange = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division drops the remainder: width 1000 with 3 columns gives 333-pixel cells,
        // leaving 1 pixel unused at the right.
        val cell = width / columns
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // Height is one cell per row: 10 children over 4 columns give ceil(2.5) = 3 rows.
        setMeasuredDimension(width, cell * ceil(childCount / columns.toDouble()).toInt())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = (r - l) / columns
        for (i in 0 until childCount) {
            // Row-major placement: with 3 columns, index 5 goes to column 2 of row 1.
            val x = i % columns * cell
            val y = i / columns * cell
            getChildAt(i).layout(x, y, x + cell, y + cell)
        }
    }

    /**
     * Intercepting every event while enabled keeps touches away from the pieces, so onTouchEvent
     * below handles the whole drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = isEnabled

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragged = pieceAt(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                val from = dragged
                val to = pieceAt(event.x, event.y)
                dragged = null
                // Releasing outside every piece, or over the pressed piece, leaves the order
                // unchanged.
                if (from != null && to != null && from != to) swap(from, to)
            }
            MotionEvent.ACTION_CANCEL -> dragged = null
        }
        return true
    }

    /**
     * Left and top edges are inclusive and right and bottom exclusive, so a point on an edge two
     * cells share hits only one of them.
     */
    private fun pieceAt(x: Float, y: Float): View? = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { x >= it.left && x < it.right && y >= it.top && y < it.bottom }

    private fun swap(first: View, second: View) {
        val pieces = (0 until childCount).map { getChildAt(it) }.toMutableList()
        val i = pieces.indexOf(first)
        val j = pieces.indexOf(second)
        pieces[i] = second
        pieces[j] = first
        // Re-adding the children in swapped order changes their indices, and onLayout places the
        // pieces by index.
        removeAllViews()
        pieces.forEach { addView(it) }
        onRearrange?.invoke(pieces)
    }
}
