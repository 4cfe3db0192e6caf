/*
 * Reads and writes wardrobe items in the changing_room_item table of the current Treespot
 * database. Reads get SQL either from one shared WardrobeItemSqlBuilder or from SqlBuilders pushed
 * into two relays. They pass that SQL to getAndConvertItems or getAndConvertItem from the
 * Repository base, which return converted WardrobeItems in a Single. Writes open the current
 * database through useDatabase and pass column/value pairs to insert, update or delete. Every
 * named method is @Synchronized on the instance, so no two of them run at once on one repository.
 */
package pl.norririo.framework.mall.repository.wardrobe

import io.reactivex.Single
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.wardrobe.WardrobeItemConverter
import pl.norririo.framework.mall.entity.wardrobe.WardrobeItem
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe.WardrobeItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.equal
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The converter defaults to WardrobeItemConverter and is passed to Repository together with
 * TreespotDatabaseManager as the manager.
 */
class WardrobeItemRepository(converter: Converter<WardrobeItem> = WardrobeItemConverter()): Repository<WardrobeItem>(
    converter = converter, manager = TreespotDatabaseManager) {

    private val changingRoomItemSqlBuilder = WardrobeItemSqlBuilder()

    /**
     * Each SqlBuilder pushed in becomes SQL, is printed to standard output and is run through
     * flatMapSingle. Several queries can therefore be in flight together, and their lists may
     * arrive in a different order from their builders.
     */
    val changingRoomItemListCreator = BiRxRelay<SqlBuilder, List<WardrobeItem>> { sqlBuilders ->
        sqlBuilders
            .map { sqlBuilder -> sqlBuilder.buildSql() }
            .doOnNext { sql -> println("Loading Items list by $sql") }
            .flatMapSingle { sql -> getAndConvertItems(sql = sql) }
    }

    /**
     * Uses the same pipeline as the list relay, but each query resolves to one converted item
     * instead of a list.
     */
    val changingRoomItemCreator = BiRxRelay<SqlBuilder, WardrobeItem> { sqlBuilders ->
        sqlBuilders
            .map{ sqlBuilder ->  sqlBuilder.buildSql() }
            .doOnNext { sql -> println("Loading one Item by $sql") }
            .flatMapSingle { sql -> getAndConvertItem(sql = sql) }
    }

    @Synchronized
    fun loadItems(): Single<List<WardrobeItem>> {
        // withAll with no filter, so the Single holds every row the query returns.
        val sql = changingRoomItemSqlBuilder.withAll().buildSql()
        return getAndConvertItems(sql = sql)
    }

    @Synchronized
    fun loadItem(itemId: Int): Single<WardrobeItem> {
        // For example, loadItem(7) adds an equality filter on id with the value 7.
        val sql = changingRoomItemSqlBuilder.withAll()
            .filterById { equal(itemId) }
            .buildSql()
        return getAndConvertItem(sql = sql)
    }

    @Synchronized
    fun loadItemsWithCollectionId(collectionId: Int): Single<List<WardrobeItem>> {
        // Requests only the collection id and photo name columns, unlike the withAll queries, so
        // the converter receives narrower rows.
        val sql = changingRoomItemSqlBuilder.withCollectionId()
            .withPhotoName()
            .filterByCollectionId { equal(collectionId) }
            .buildSql()
        return getAndConvertItems(sql = sql)
    }

    @Synchronized
    fun addItem(name: String, photoName: String, price: Double, storeId: Int, collectionId: Int){
        // The insert runs inside useDatabase's helper, and nothing is returned, so callers get no
        // row id or result.
        TreespotDatabaseManager.currentDatabase.useDatabase { helper ->
            insertToDatabase(helper = helper, name = name, photoName = photoName, price = price, storeId = storeId, collectionId = collectionId)
        }
    }

    @Synchronized
    fun updateItem(id: Int, name: String, photoName: String, price: Double, storeId: Int, collectionId: Int){
        TreespotDatabaseManager.currentDatabase.useDatabase { helper ->
            updateInDatabase(helper = helper, id = id, name = name, photoName = photoName, price = price, storeId = storeId, collectionId = collectionId)
        }
    }

    @Synchronized
    fun removeItem(id: Int){
        TreespotDatabaseManager.currentDatabase.useDatabase { helper ->
            deleteFromDatabase(helper = helper, id = id)
        }
    }

    @Synchronized
    private fun insertToDatabase(
        helper: TreespotDatabaseHelper,
        name: String,
        photoName: String,
        price: Double,
        storeId: Int,
        collectionId: Int
    ){
        // No id is supplied, so the new row gets whatever id the table assigns. Column names are
        // written qualified and passed through removeTableName before being used as keys.
        helper.writableDatabase.insert(
            "changing_room_item",
            "changing_room_item.name".removeTableName() to name,
            "changing_room_item.photo_name".removeTableName() to photoName,
            "changing_room_item.price".removeTableName() to price,
            "changing_room_item.store_id".removeTableName() to storeId,
            "changing_room_item.collection_id".removeTableName() to collectionId
        )
    }

    @Synchronized
    private fun updateInDatabase(
        helper: TreespotDatabaseHelper,
        id: Int,
        name: String,
        photoName: String,
        price: Double,
        storeId: Int,
        collectionId: Int
    ){
        // All five data columns are overwritten. The named {id} placeholder is bound by the "id"
        // pair, so only the row with that id changes, and none changes if there is no match.
        helper.writableDatabase.update(
            "changing_room_item",
            "changing_room_item.name".removeTableName() to name,
            "changing_room_item.photo_name".removeTableName() to photoName,
            "changing_room_item.price".removeTableName() to price,
            "changing_room_item.store_id".removeTableName() to storeId,
            "changing_room_item.collection_id".removeTableName() to collectionId
        ).whereArgs(
            "(${"changing_room_item.id".removeTableName()} = {id})",
            "id" to id)
            .exec()
    }

    /**
     * Unlike updateInDatabase, this uses a positional ? bound to the id converted to a string.
     */
    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int){
        //TODO find how to use {} arguments in delete() or replace delete with {} bracket execution
        helper.writableDatabase.delete(
            "changing_room_item",
           "changing_room_item.id = ?",
            arrayOf(id.toString()))
    }

}
