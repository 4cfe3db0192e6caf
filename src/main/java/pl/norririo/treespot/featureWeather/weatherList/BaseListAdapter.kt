/*
 * A RecyclerView adapter over a single list of items that leaves only the creation of row holders
 * to its subclasses.
 */
package pl.norririo.treespot.featureWeather.weatherList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the items last given to [setData]; a tap on a row passes its item to the listener.
 */
abstract class BaseListAdapter<T>(
    private val onItemClickListener: BaseItemHolder.OnItemClickListener<T>,
) : RecyclerView.Adapter<BaseItemHolder<T>>() {

    private var items: List<T> = emptyList()

    abstract fun createBaseItemHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<T>

    fun setData(list: List<T>) {
        items = list
        // The whole list is redrawn on each setData, because no differences between the old and
        // new lists are computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<T> =
        createBaseItemHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseItemHolder<T>, position: Int) {
        val item = items[position]
        holder.onItemBind(item)
        // The listener is set again on every bind, so it captures the item now at that row; a
        // recycled row never reports the item it showed before.
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
