package pl.norririo.library.lists.recyclerView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import kotlin.math.max

/**
 * A list of [T] shown with the rows of a [ViewHolderManager]. Call [initialize] first, then
 * [submitList] with each new content.
 */
open class BaseRecyclerView<T>(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var listAdapter: DifferentialListAdapter<T>? = null
    private var rowClickedListener: ((T) -> Unit)? = null

    /**
     * Sets the adapter and [layoutManager]; [snapHelper], when given, snaps the rows while
     * scrolling. [itemCallback] decides which rows of a new list are the old ones (plain equality
     * when not given).
     */
    fun initialize(
        viewHolderManager: ViewHolderManager<T>,
        layoutManager: LayoutManager,
        snapHelper: SnapHelper? = null,
        itemCallback: DiffUtil.ItemCallback<in T>? = null,
    ) {
        @Suppress("UNCHECKED_CAST")
        val listAdapter = if (itemCallback == null) DifferentialListAdapter(viewHolderManager)
        else DifferentialListAdapter(viewHolderManager, itemCallback as DiffUtil.ItemCallback<T>)
        // The listener is looked up on each tap, so it may be set before or after this call.
        listAdapter.onRowClickedListener = { rowClickedListener?.invoke(it) }
        this.layoutManager = layoutManager
        adapter = listAdapter
        snapHelper?.attachToRecyclerView(this)
        this.listAdapter = listAdapter
    }

    fun onRowClickedListener(listener: (T) -> Unit) {
        rowClickedListener = listener
    }

    /**
     * Shows [list] in place of the current rows; the list is kept, so pass a copy of one that
     * changes later. Does nothing before [initialize].
     */
    fun submitList(list: List<T>) {
        listAdapter?.submitList(list)
    }

    /**
     * Lets rows be swiped away in [swipeDirs]. A swiped row leaves the list at once and
     * [swipeHandler] gets its item; the uncovered strip behind it is painted red, starting
     * [marginStartDp] from the row's start so it lines up with an inset row content.
     */
    fun <I : T> touchCallback(
        swipeDirs: Int = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        marginStartDp: Int = 0,
        swipeHandler: (SwipedRow<I>) -> Unit,
    ) {
        val paint = Paint().apply { color = SWIPE_BACKGROUND }
        val marginStart = marginStartDp * resources.displayMetrics.density
        val callback = object : ItemTouchHelper.SimpleCallback(0, swipeDirs) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder) = false

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                val adapter = listAdapter ?: return
                val position = viewHolder.bindingAdapterPosition
                if (position == NO_POSITION) return
                val rows = adapter.currentList
                val item = rows[position]
                adapter.submitList(rows.filterIndexed { index, _ -> index != position })
                @Suppress("UNCHECKED_CAST")
                swipeHandler(SwipedRow(item as I))
            }

            override fun onChildDraw(
                c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder,
                dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
            ) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f) {
                    val row = viewHolder.itemView
                    val start = row.left + marginStart
                    val left = if (dX > 0) start else max(start, row.right + dX)
                    val right = if (dX > 0) row.left + dX else row.right.toFloat()
                    if (right > left) c.drawRect(left, row.top.toFloat(), right, row.bottom.toFloat(), paint)
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(this)
    }

    /**
     * The item of a row swiped away by the user.
     */
    class SwipedRow<I>(val item: I)

    private companion object {
        const val SWIPE_BACKGROUND = 0xFFE53935.toInt()
    }
}
