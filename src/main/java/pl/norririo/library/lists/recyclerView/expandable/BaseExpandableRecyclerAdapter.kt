package pl.norririo.library.lists.recyclerView.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A two-level list: each parent [P] is a row, and its children [C] (given by [getChildren]) show
 * below it while it is expanded. Parents start collapsed; a tap on a parent row toggles it.
 * Positions in this API are indices among the parents and among a parent's children, not adapter
 * positions.
 */
abstract class BaseExpandableRecyclerAdapter<P, C> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var parents: List<P> = emptyList()
        private set

    private val expanded = mutableSetOf<Int>()

    /**
     * The rows shown: a parent index with -1 for its own row, or with the index of its child.
     */
    private var rows: List<Pair<Int, Int>> = emptyList()

    abstract fun getChildren(parent: P): List<C>

    abstract fun onCreateParentViewHolder(parent: ViewGroup): BaseParentViewHolder<P, C>

    abstract fun onCreateChildViewHolder(parent: ViewGroup): BaseChildViewHolder<P, C>

    /**
     * Shows [parents]; the parents at indices that were expanded stay expanded.
     */
    fun setParents(parents: List<P>) {
        this.parents = parents
        expanded.retainAll { it < parents.size }
        rows = buildRows()
        notifyDataSetChanged()
    }

    fun isExpanded(parentPosition: Int): Boolean = parentPosition in expanded

    fun expandParent(parentPosition: Int) {
        if (!expanded.add(parentPosition)) return
        rows = buildRows()
        notifyItemRangeInserted(rowOf(parentPosition) + 1, getChildren(parents[parentPosition]).size)
    }

    fun collapseParent(parentPosition: Int) {
        if (!expanded.remove(parentPosition)) return
        rows = buildRows()
        notifyItemRangeRemoved(rowOf(parentPosition) + 1, getChildren(parents[parentPosition]).size)
    }

    /**
     * Binds the parent's row again, and its children's rows when they show, e.g. after its state
     * changed together with theirs.
     */
    fun notifyParentChanged(parentPosition: Int) {
        val shownChildren = if (isExpanded(parentPosition)) getChildren(parents[parentPosition]).size else 0
        notifyItemRangeChanged(rowOf(parentPosition), 1 + shownChildren)
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position].second < 0) PARENT else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == CHILD) return onCreateChildViewHolder(parent)
        val holder = onCreateParentViewHolder(parent)
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val parentPosition = rows[position].first
            if (isExpanded(parentPosition)) collapseParent(parentPosition) else expandParent(parentPosition)
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (parentPosition, childPosition) = rows[position]
        val parent = parents[parentPosition]
        if (childPosition < 0) {
            (holder as BaseParentViewHolder<P, C>).bind(parentPosition, parent)
        } else {
            (holder as BaseChildViewHolder<P, C>).bind(parentPosition, childPosition, parent, getChildren(parent)[childPosition])
        }
    }

    private fun rowOf(parentPosition: Int) = rows.indexOf(parentPosition to -1)

    private fun buildRows(): List<Pair<Int, Int>> = parents.flatMapIndexed { index, parent ->
        listOf(index to -1) + if (index in expanded) getChildren(parent).indices.map { index to it } else emptyList()
    }

    private companion object {
        const val PARENT = 0
        const val CHILD = 1
    }
}
