package pl.norririo.treespot.componentCategories

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.expandable.BaseExpandableRecyclerAdapter
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.noncheckable.CategoryHierarchyViewHolderManager
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild

/**
 * A list of parent categories, each expanding to its children, with the rows of the view holder
 * manager given to [initialize] (checkable or not).
 */
class CategoryHierarchyList(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var itemAdapter: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>? = null
    private val clickListeners = mutableListOf<(Category) -> Unit>()

    fun initialize(viewHolderManager: BaseExpandableRecyclerAdapter<CategoryHierarchyViewParent, CheckableCategoryChild>) {
        if (viewHolderManager is CategoryHierarchyViewHolderManager) {
            viewHolderManager.onCategoryClicked = { category -> clickListeners.forEach { it(category) } }
        }
        layoutManager = LinearLayoutManager(context)
        adapter = viewHolderManager
        itemAdapter = viewHolderManager
    }

    /**
     * Does nothing before [initialize].
     */
    fun renderCategories(categories: List<CategoryHierarchyViewParent>) {
        itemAdapter?.setParents(categories)
    }

    fun expandAll() {
        itemAdapter?.run { parents.indices.forEach { expandParent(it) } }
    }

    fun gatherSelected(): List<Category.Child> = itemAdapter?.parents?.flatMap { it.gatherSelected() } ?: emptyList()

    /**
     * Told of the category of each tapped row without children, in a list of
     * CategoryHierarchyViewHolderManager rows.
     */
    fun addOnClickListener(listener: (Category) -> Unit) {
        clickListeners += listener
    }
}
