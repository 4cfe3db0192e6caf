package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A manager with one row type, made by [viewBinder] from the list it goes into.
 */
class SimpleViewHolderManager<T>(
    private val viewBinder: (parent: ViewGroup) -> BaseViewHolder<T>,
) : ViewHolderManager<T>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<T> =
        viewBinder(parent)
}
