package pl.norririo.treespot.treespotCommon.language

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import pl.norririo.treespot.treespotCommon.baseItem.Named

/**
 * Rows of named items: a row stays when its item keeps the name (so a list reloaded in the same
 * language does not blink), and is redrawn when the item changed.
 */
class NamedItemCallback : DiffUtil.ItemCallback<Named>() {

    override fun areItemsTheSame(oldItem: Named, newItem: Named): Boolean = oldItem.name == newItem.name

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Named, newItem: Named): Boolean = oldItem == newItem
}
