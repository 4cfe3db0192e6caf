package pl.norririo.library.lists.recyclerView.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of a child [C] of parent [P] in a [BaseExpandableRecyclerAdapter]. [bind] gets the
 * parent's index among the parents and the child's index among that parent's children.
 */
abstract class BaseChildViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(parentPosition: Int, childPosition: Int, parent: P, child: C)
}
