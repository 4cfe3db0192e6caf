/*
 * Binds a parent category row: its name, icon, accessibility label and a checkbox that mirrors
 * parent.isChecked. Ticking or clearing that checkbox applies the same state to every child
 * through setIsCheckedForAll. It then asks itemAdapter, when set, to redraw the parent at its
 * position. Every checkbox lookup uses a safe call, so a layout without the checkbox still shows
 * the name and icon.
 */
package pl.norririo.treespot.componentCategories.viewHolder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

internal class CategoryParentViewHolder(itemView: View) : BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(itemView) {

    /**
     * When this is null, checkbox changes still update the models, but nothing is redrawn.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null

    override fun bind(position: Int, parent: CategoryHierarchyViewParent) {
        with(parent.parentCategory) {
            itemView.findViewById<TextView>(R.id.category_parent_name).text = name
            // The old listener is removed before isChecked is assigned below. Otherwise a recycled
            // view would push this parent's state onto all children of the parent it showed
            // before, wiping out their individual choices.
            itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.contentDescription = "${
                itemView.context.getString(R.string.category)
            } $name"

            parent.photo.load(itemView.findViewById<ImageView>(R.id.category_parent_icon))
                .loadInto(itemView.findViewById<ImageView>(R.id.category_parent_icon))
            itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.isChecked = parent.isChecked
            itemView.findViewById<CheckBox>(R.id.category_parent_checkbox)?.setOnCheckedChangeListener { _, isChecked ->
                parent.setIsCheckedForAll(isChecked)
                itemAdapter?.notifyParentChanged(position)
            }
        }
    }
}
