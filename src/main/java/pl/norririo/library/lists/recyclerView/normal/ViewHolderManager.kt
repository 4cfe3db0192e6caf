package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Tells a list which row each item gets: [getType] picks the view type of an item, and
 * [createViewHolder] makes a row of that type.
 */
abstract class ViewHolderManager<T> {

    /**
     * One view type for all items unless a manager tells them apart.
     */
    open fun getType(item: T, position: Int): Int = 0

    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<T>
}
