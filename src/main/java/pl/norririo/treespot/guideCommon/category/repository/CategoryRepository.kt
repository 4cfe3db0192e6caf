package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId

interface CategoryRepository {
    /**
     * The categories of [categoryType] shown in the app, parents with their children.
     */
    suspend fun getCategories(categoryType: CategoryType): CategoryHierarchy

    /**
     * The main and the extra categories of the item.
     */
    suspend fun getCategoriesOf(itemId: ItemId): List<Category.Child>

    suspend fun getChildCategoryById(id: Int): Category?
}
