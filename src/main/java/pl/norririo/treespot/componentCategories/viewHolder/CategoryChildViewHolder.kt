/*
 * Binds one checkable subcategory row of an expandable category list, showing the child's icon,
 * name and check state and letting a tap anywhere on the row toggle the checkbox. Each checkbox
 * change is written back into the child. When that leaves the parent with all or none of its
 * children checked, the parent's own flag is updated. If itemAdapter has been set, the parent row
 * is then redrawn through it.
 */
package pl.norririo.treespot.componentCategories.viewHolder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * onClick is an optional extra callback, run after a row tap has toggled the checkbox; when it is
 * null, a tap only toggles.
 */
internal class CategoryChildViewHolder(
    itemView: View,
    val onClick: (() -> Unit)? = null,
) : BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild>(itemView) {

    /**
     * When this is left null, checkbox changes still update the child and parent models, but the
     * parent row is never asked to rebind.
     */
    var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null

    override fun bind(parentPosition: Int, childPosition: Int, parent: CategoryHierarchyViewParent, child: CheckableCategoryChild) {
        with(child.child) {
            getIconPhoto(ImageSize.MEDIUM).load(itemView).loadInto(itemView.findViewById<ImageView>(R.id.category_child_icon))
            itemView.findViewById<TextView>(R.id.category_child_name).text = name

            // Clearing the listener first matters because views are recycled: otherwise, setting
            // isChecked on the next line would fire a listener from an earlier bind and write this
            // state into another child and parent.
            itemView.findViewById<CheckBox>(R.id.category_child_checkbox).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.category_child_checkbox).isChecked = child.isChecked
            itemView.findViewById<CheckBox>(R.id.category_child_checkbox).contentDescription = "${
                itemView.context.getString(R.string.subcategory)
            } $name"

            // Toggling the checkbox here fires the checked-change listener set below, so a row tap
            // updates the models the same way a direct checkbox tap does.
            itemView.onClick {
                itemView.findViewById<CheckBox>(R.id.category_child_checkbox).isChecked = !itemView.findViewById<CheckBox>(R.id.category_child_checkbox).isChecked
                onClick?.invoke()
            }

            itemView.findViewById<CheckBox>(R.id.category_child_checkbox).setOnCheckedChangeListener { _, isChecked ->
                child.isChecked = isChecked

                // Keep the parent's state in sync once all or none of its children are checked
                if (parent.allChildrenChecked) {
                    parent.isChecked = true
                    itemAdapter?.notifyParentChanged(parentPosition)
                }

                // With a mix of checked and unchecked children, neither branch runs and
                // parent.isChecked keeps its previous value.
                if (parent.noneChildrenChecked) {
                    parent.isChecked = false
                    itemAdapter?.notifyParentChanged(parentPosition)
                }
            }
        }
    }
}
