/*
 * Wraps a CheckableCategoryParent for the list adapters. It reads and writes the parent's checked
 * states directly, so changes made through rows land in the shared model.
 */
package pl.norririo.treespot.componentCategories.viewEntity

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryChild
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryParent

/**
 * A parent row of a category list with its checkable children.
 */
class CategoryHierarchyViewParent(private val checkableParent: CheckableCategoryParent) {

    val parentCategory: Category get() = checkableParent.parent

    /**
     * Computed once at construction, at MEDIUM size, unlike the other properties, which read
     * through on each access.
     */
    val photo: Photo = checkableParent.parent.getIconPhoto(ImageSize.MEDIUM)

    val children: List<CheckableCategoryChild> get() = checkableParent.children

    /**
     * Writes only the parent's own flag; the children are left as they are (see
     * setIsCheckedForAll).
     */
    var isChecked: Boolean
        get() = checkableParent.isChecked
        set(value) {
            checkableParent.isChecked = value
        }

    /**
     * Both are true for a parent without children.
     */
    val allChildrenChecked: Boolean get() = children.all { it.isChecked }
    val noneChildrenChecked: Boolean get() = children.none { it.isChecked }

    fun setIsCheckedForAll(isChecked: Boolean) {
        this.isChecked = isChecked
        children.forEach { it.isChecked = isChecked }
    }

    /**
     * Delegates to the wrapped parent, which decides what counts as selected.
     */
    fun gatherSelected(): List<Category.Child> = checkableParent.gatherSelected()

    companion object {
        // selectedCategories is passed on to CheckableCategoryParent.from, and each parent it
        // builds gets one view parent, in the same order.
        fun from(hierarchy: CategoryHierarchy, selectedCategories: List<Category.Child> = emptyList()) =
            CheckableCategoryParent.from(hierarchy, selectedCategories).map { CategoryHierarchyViewParent(it) }
    }
}
