/*
 * Builds queries on changing_room_item, with methods that add columns or a filter on collection_id
 * and return the builder for chaining.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * Queries the clothes the user put in the changing room.
 */
class WardrobeItemSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "changing_room_item"

    override fun idColumn() = "changing_room_item.id"

    /**
     * Adds the five columns in the order WardrobeItemConverter.columns lists them.
     */
    fun withAll() = this.also {
        columns.add("changing_room_item.name")
        withPhotoName()
        columns.add("changing_room_item.price")
        columns.add("changing_room_item.store_id")
        withCollectionId()
    }

    fun withPhotoName() = this.also {
        columns.add("changing_room_item.photo_name")
    }

    fun withCollectionId() = this.also {
        columns.add("changing_room_item.collection_id")
    }

    /**
     * Here func takes the column name as its receiver, not as a parameter.
     */
    fun filterByCollectionId(func: String.() -> FilterOption) = this.also {
        filterCreator.addToFilter("changing_room_item.collection_id", func)
    }
}
