package pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

/**
 * Queries the user's named collections of changing room items.
 */
class WardrobeCollectionSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "collection"

    override fun idColumn() = "collection.id"

    fun withName() = this.also {
        columns.add("collection.name")
    }
}
