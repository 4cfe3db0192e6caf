package pl.norririo.treespot.componentCategories.screen

import androidx.lifecycle.ViewModel
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.checkable.CheckableCategoryParent
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository

/**
 * The categories of each type, read once and kept, so what the user checked stays with them.
 */
class CategoryListViewModel(private val categoryRepository: CategoryRepository) : ViewModel() {

    private val categories = mutableMapOf<CategoryType, List<CategoryHierarchyViewParent>>()
    private val singleCategories = mutableMapOf<CategoryType, List<CategoryHierarchyViewParent>>()

    suspend fun getCategories(categoryType: CategoryType): List<CategoryHierarchyViewParent> =
        categories.getOrPut(categoryType) { CategoryHierarchyViewParent.from(categoryRepository.getCategories(categoryType)) }

    /**
     * Every child category of the type as a row of its own, without children.
     */
    suspend fun getSingleCategoryCategories(categoryType: CategoryType): List<CategoryHierarchyViewParent> =
        singleCategories.getOrPut(categoryType) {
            categoryRepository.getCategories(categoryType).childCategories.map {
                CategoryHierarchyViewParent(CheckableCategoryParent(it, emptyList(), emptyList()))
            }
        }
}
