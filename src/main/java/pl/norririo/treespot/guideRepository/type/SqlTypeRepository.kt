/*
 * Looks up an item's category type by reading item.type for its id and matching that text against
 * the CategoryType constant names.
 */
package pl.norririo.treespot.guideRepository.type

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.guideRepository.item.loadItems

class SqlTypeRepository(private val loader: SimpleLoader) : GuideTypeRepository {

    override suspend fun getType(itemId: ItemId): CategoryType {
        val types = loader.loadItems(ItemSqlBuilder().withType().filterById { FilterOption.EQ(it, itemId.rawValue) }.buildSql()) { text("item.type") }
        // The match is by exact constant name. An unknown item id, or a type text that matches no
        // constant (including a case difference), gives CategoryType.ERROR.
        return CategoryType.values().find { it.name == types.firstOrNull() } ?: CategoryType.ERROR
    }
}
