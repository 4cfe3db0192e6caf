/*
 * Expandable adapter for checkable rows. It creates parent and child holders from
 * row_category_parent and row_category_child and hands each one this adapter. The checking between
 * parents and children is left to those holders.
 */
package pl.norririo.treespot.componentCategories.viewHolder.checkable

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.CategoryChildViewHolder
import pl.norririo.treespot.componentCategories.viewHolder.CategoryParentViewHolder
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * Rows with check boxes: checking a parent checks all its children, and a parent follows its
 * children once all or none are checked.
 */
class CheckableCategoryHierarchyViewHolderManager(
    private val layoutInflater: LayoutInflater,
) : BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>() {

    /**
     * Children are read live from the view parent, so a child checked in a holder is seen here
     * without any copying.
     */
    override fun getChildren(parent: CategoryHierarchyViewParent) = parent.children

    /**
     * The adapter is set right after creation, so the holder has it before it is first bound.
     */
    override fun onCreateParentViewHolder(parent: ViewGroup): BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> =
        CategoryParentViewHolder(layoutInflater.inflate(R.layout.row_category_parent, parent, false))
            .also { it.itemAdapter = this }

    /**
     * Wired the same way as the parent holder.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup): BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> =
        CategoryChildViewHolder(layoutInflater.inflate(R.layout.row_category_child, parent, false))
            .also { it.itemAdapter = this }
}
