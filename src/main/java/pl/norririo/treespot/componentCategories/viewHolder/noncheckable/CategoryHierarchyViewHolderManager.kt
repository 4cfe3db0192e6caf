/*
 * Adapter for the plain category list. It reuses the checkable rows' layouts and holders with
 * their check boxes hidden, and replaces checking with taps. rowAt turns a tapped adapter position
 * into parent and child indices by walking the parents in order and counting only the children of
 * expanded parents. The result goes to onCategoryClicked, or expands or collapses a parent.
 */
package pl.norririo.treespot.componentCategories.viewHolder.noncheckable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.expandable.BaseChildViewHolder
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.library.lists.recyclerView.expandable.BaseParentViewHolder
import pl.norririo.treespot.componentCategories.R
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.CategoryChildViewHolder
import pl.norririo.treespot.componentCategories.viewHolder.CategoryParentViewHolder
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * Rows without check boxes: a tap on a child, or on a parent without children, tells
 * [onCategoryClicked] its category; a tap on another parent expands or collapses it.
 */
class CategoryHierarchyViewHolderManager(
    private val layoutInflater: LayoutInflater,
) : BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>() {

    /**
     * When null, taps on categories are ignored. CategoryHierarchyList sets it to forward each tap
     * to its listeners.
     */
    var onCategoryClicked: ((Category) -> Unit)? = null

    override fun getChildren(parent: CategoryHierarchyViewParent) = parent.children

    override fun onCreateParentViewHolder(parent: ViewGroup): BaseParentViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> =
        CategoryParentViewHolder(layoutInflater.inflate(R.layout.row_category_parent, parent, false).withoutCheckBox(R.id.category_parent_checkbox))

    override fun onCreateChildViewHolder(parent: ViewGroup): BaseChildViewHolder<CategoryHierarchyViewParent, CheckableCategoryChild> {
        // lateinit lets the click lambda refer to the holder it is passed into. The lambda runs
        // only on a tap, which comes after the assignment.
        lateinit var holder: CategoryChildViewHolder
        holder = CategoryChildViewHolder(layoutInflater.inflate(R.layout.row_category_child, parent, false).withoutCheckBox(R.id.category_child_checkbox)) {
            // bindingAdapterPosition is read at tap time, so the row maps to the category it shows
            // now. rowAt returns null for NO_POSITION, and then nothing is reported.
            rowAt(holder.bindingAdapterPosition)?.let { (parentPosition, childPosition) ->
                onCategoryClicked?.invoke(parents[parentPosition].children[childPosition].child)
            }
        }
        return holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Set on parent holders after the base creates them, including those made by
        // onCreateParentViewHolder.
        if (holder is CategoryParentViewHolder) holder.itemView.setOnClickListener {
            val parentPosition = rowAt(holder.bindingAdapterPosition)?.first ?: return@setOnClickListener
            val categoryParent = parents[parentPosition]
            when {
                // A parent without children acts as a leaf: it is reported instead of being
                // expanded.
                categoryParent.children.isEmpty() -> onCategoryClicked?.invoke(categoryParent.parentCategory)
                isExpanded(parentPosition) -> collapseParent(parentPosition)
                else -> expandParent(parentPosition)
            }
        }
        return holder
    }

    /**
     * GONE rather than INVISIBLE, so the hidden box takes no space in the row.
     */
    private fun View.withoutCheckBox(id: Int) = apply { findViewById<CheckBox>(id).visibility = View.GONE }

    /**
     * The parent index and the child index (-1 on a parent's own row) of an adapter position.
     */
    private fun rowAt(position: Int): Pair<Int, Int>? {
        if (position == RecyclerView.NO_POSITION) return null
        // Example: parents A (expanded, 2 children) and B. Row 0 gives (0, -1), row 1 gives (0,
        // 0), row 2 gives (0, 1) and row 3 gives (1, -1); position 4 gives null.
        var row = 0
        parents.forEachIndexed { index, parent ->
            if (position == row) return index to -1
            row++
            if (isExpanded(index)) {
                if (position < row + parent.children.size) return index to position - row
                row += parent.children.size
            }
        }
        // Reached for positions past the last row.
        return null
    }
}
