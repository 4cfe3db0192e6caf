package pl.norririo.library.lists.recyclerView.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of a parent [P] (whose children are [C]) in a [BaseExpandableRecyclerAdapter]; a tap on
 * the row expands or collapses its children. [bind] gets the parent's index among the parents.
 */
abstract class BaseParentViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, parent: P)
}
