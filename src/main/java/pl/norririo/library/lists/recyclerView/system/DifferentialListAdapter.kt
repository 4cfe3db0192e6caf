package pl.norririo.library.lists.recyclerView.system

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

/**
 * A list adapter whose rows come from [viewHolderManager]. A submitted list is compared with the
 * shown one by [itemCallback] (plain equality unless given), so only the rows that differ change.
 */
open class DifferentialListAdapter<T>(
    private val viewHolderManager: ViewHolderManager<T>,
    itemCallback: DiffUtil.ItemCallback<T> = EqualityItemCallback(),
) : ListAdapter<T, BaseViewHolder<T>>(itemCallback) {

    /**
     * Called with the item of a tapped row, unless the row sets its own click listener.
     */
    var onRowClickedListener: ((T) -> Unit)? = null

    override fun getItemViewType(position: Int): Int =
        viewHolderManager.getType(getItem(position), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val holder = viewHolderManager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context))
        if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener {
            // A row that is being removed has no position any more.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onRowClickedListener?.invoke(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bind(position, getItem(position))
    }

    class EqualityItemCallback<T> : DiffUtil.ItemCallback<T>() {
        @SuppressLint("DiffUtilEquals")
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
}
