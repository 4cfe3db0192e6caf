/*
 * Reads categories from the guide database with CategorySqlBuilder queries, each sorted ascending
 * by sequence, into Row objects and then into Category types. getCategories filters by type and
 * public_app = 1. It makes a Parent of each row with parent id 0 and gives that Parent the rows
 * pointing at it. It returns Single when exactly one parent exists and Double otherwise. The other
 * two lookups return Child categories, either those of an item or the one matching a category id.
 */
package pl.norririo.treespot.guideRepository.category

import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * Categories of the guide database in their sequence; a top category (no parent) is a parent, the
 * others are its children.
 */
class CategoryBridgeRepository : CategoryRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    override suspend fun getCategories(categoryType: CategoryType): CategoryHierarchy {
        val rows = load(builder().filterByType { FilterOption.EQ(it, categoryType.name) }.filterByPublicApp { FilterOption.EQ(it, 1) })
        // Example: rows A (id 1, parent 0), B (id 2, parent 1) and C (id 3, parent 1) give one
        // Parent A with children B and C, hence Single. A row whose parent was not loaded appears
        // nowhere.
        val parents = rows.filter { it.parentId == 0 }.map { parent ->
            parent.run { Category.Parent(id, name, type, hasIcon, hasMarker, isVisibleInApp, rows.filter { it.parentId == id }.map { it.toChild() }) }
        }
        // Zero parents also give Double, with an empty list.
        return if (parents.size == 1) CategoryHierarchy.Single(parents.first()) else CategoryHierarchy.Double(parents)
    }

    override suspend fun getCategoriesOf(itemId: ItemId): List<Category.Child> =
        load(builder().filterByItemIdFromItemHasCategory { FilterOption.EQ(it, itemId.rawValue) }).map { it.toChild() }

    /**
     * toChild turns the matched row into a Child whether or not it is a top category.
     */
    override suspend fun getChildCategoryById(id: Int): Category? =
        load(builder().apply { filterById { FilterOption.EQ(it, id) } }).firstOrNull()?.toChild()

    private fun builder() = CategorySqlBuilder().withAll().withSequence().sortBySequence { SortOption.ASC(it) }

    private suspend fun load(builder: CategorySqlBuilder): List<Row> = loader.loadItems(builder.buildSql()) {
        // A missing public_app counts as visible and a missing parent_id as a top category. A type
        // string with no match in CategoryType becomes ERROR. The icon and marker flags mean that
        // text is not empty.
        Row(
            getInt("item_category.id"),
            text("category_name"),
            CategoryType.values().find { it.name == text("item_category.type") } ?: CategoryType.ERROR,
            text("item_category.icon").isNotEmpty(),
            text("item_category.marker").isNotEmpty(),
            intOrNull("item_category.public_app")?.let { it == 1 } ?: true,
            intOrNull("item_category.parent_id") ?: 0,
        )
    }

    /**
     * A category row; parentId 0 for a top category.
     */
    private class Row(
        val id: Int, val name: String, val type: CategoryType, val hasIcon: Boolean, val hasMarker: Boolean,
        val isVisibleInApp: Boolean, val parentId: Int,
    ) {
        fun toChild() = Category.Child(id, name, type, hasIcon, hasMarker, isVisibleInApp, parentId)
    }
}
