/*
 * Wraps one category and its child categories with check flags for a selection list, then turns
 * those flags back into a list of selected child categories. The companion builds the entries from
 * a hierarchy and an earlier selection.
 */
package pl.norririo.treespot.guideCommon.category.checkable

import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy

class CheckableCategoryParent(
    val parent: Category,
    childCategories: List<Category.Child>,
    selectedCategories: List<Category.Child>,
    var isChecked: Boolean = false
) {

    /**
     * Built once, at construction. A checked parent checks every child; otherwise a child is
     * checked only if it is in selectedCategories. Later changes to isChecked do not reach these
     * children.
     */
    val children = childCategories
        .map { childCategory ->
            CheckableCategoryChild(
                childCategory,
                isChecked = isChecked || selectedCategories.contains(childCategory)
            )
        }

    fun gatherSelected(): List<Category.Child> = children
        .filter { it.isChecked }
        .map { it.child }
        .toMutableList()
        .run {
            // The parent is added only when it is a Category.Child and this entry is checked,
            // which is how the childless entries built for Single report their selection.
            if (parent is Category.Child && isChecked) {
                add(parent)
            }
            this
        }

    companion object {
        fun from(hierarchy: CategoryHierarchy, selectedCategories: List<Category.Child> = emptyList()) = when (hierarchy) {
            is CategoryHierarchy.Single -> hierarchy.parent.children.map {
                CheckableCategoryParent(it, emptyList(), emptyList(), isChecked = selectedCategories.contains(it))
            }
            is CategoryHierarchy.Double -> hierarchy.categories.map {
                CheckableCategoryParent(
                    it,
                    it.children,
                    selectedCategories,
                    isChecked = selectedCategories.containsAll(it.children)
                )
            }
        }
    }
}
