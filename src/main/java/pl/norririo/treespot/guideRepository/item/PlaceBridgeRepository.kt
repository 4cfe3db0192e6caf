/*
 * Supplies places by running item queries through the shared loadItems helper and building each
 * row with toPlace.
 */
package pl.norririo.treespot.guideRepository.item

import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * Places of the guide database, read from the rows of ItemSqlBuilder queries.
 */
class PlaceBridgeRepository : PlaceRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    /**
     * onItemCreated sees the row before toPlace runs, so whatever it adds lands in the place's
     * custom attributes.
     */
    override suspend fun getPlaces(sql: RawSql, onItemCreated: (PrimitivesModifier) -> Unit): List<Place> =
        loader.loadItems(sql) { onItemCreated(this); toPlace() }

    /**
     * Selects the simple, postal code and city columns of the one item and returns the first row,
     * or null when there is none.
     */
    override suspend fun getPlace(itemId: ItemId): Place? = getPlaces(
        ItemSqlBuilder().withSimple().withPostalCode().withCity()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
    ).firstOrNull()
}
