/*
 * Reads and writes rows of the collection table. Reads take one of two paths: two relays that
 * accept builders from the caller, or loadCollections and loadCollection, which build their SQL
 * from the shared builder field. Writes open the current database through useDatabase and hand the
 * helper to private methods that insert, update or delete. Every method is synchronized on the
 * instance, so calls that configure the shared builder never overlap.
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
import pl.norririo.framework.mall.converter.wardrobe.WardrobeCollectionConverter
import pl.norririo.framework.mall.entity.wardrobe.WardrobeCollection
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe.WardrobeCollectionSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class WardrobeCollectionRespository(
    converter: Converter<WardrobeCollection> = WardrobeCollectionConverter()
) : Repository<WardrobeCollection>(converter, TreespotDatabaseManager) {
    /**
     * This one builder is reused by both load methods, and its calls happen only inside
     * synchronized methods.
     */
    private val changingRoomCollectionSqlBuilder = WardrobeCollectionSqlBuilder()

    val changingRoomCollectionListCreator = BiRxRelay<SqlBuilder, List<WardrobeCollection>> {
        it.map { it.buildSql() }
            .doOnNext { println("Loading OfferCollection list by $it") }
            .flatMapSingle { sql ->
                getAndConvertItems(sql)
            }
    }
    val changingRoomCollectionCreator = BiRxRelay<SqlBuilder, WardrobeCollection> {
        it.map { it.buildSql() }
            .doOnNext { println("Loading one OfferCollection by $it") }
            .flatMapSingle { sql ->
                getAndConvertItem(sql)
            }
    }


    @Synchronized
    fun loadCollections(): Single<List<WardrobeCollection>> {
        // The name query is built with no filter, and every row it returns is converted into the
        // list.
        return getAndConvertItems(
            changingRoomCollectionSqlBuilder
                .withName()
                .buildSql()
        )
    }

    @Synchronized
    fun loadCollection(id: Int): Single<WardrobeCollection> {
        // For example, loadCollection(5) adds an id filter equal to 5 to the name query, and the
        // single-item helper converts the matching row.
        return getAndConvertItem(
            changingRoomCollectionSqlBuilder.withName()
                .filterById { equalTo(id) }
                .buildSql()
        )
    }

    @Synchronized
    fun addCollection(name: String) {
        // The write runs against whichever database is current when this method is called.
        TreespotDatabaseManager.currentDatabase.useDatabase {
            insertToDatabase(it, name)
        }
    }

    @Synchronized
    fun removeCollection(id: Int) {
        TreespotDatabaseManager.currentDatabase.useDatabase {
            deleteFromDatabase(it, id)
        }
    }

    @Synchronized
    fun renameCollection(id: Int, name: String) {
        TreespotDatabaseManager.currentDatabase.useDatabase {
            updateInDatabase(it, id, name)
        }
    }


    @Synchronized
    private fun updateInDatabase(helper: TreespotDatabaseHelper, id: Int, name: String) {
        // Column names pass through removeTableName. The id is supplied as a named argument
        // matching the {id} placeholder rather than being spliced into the string, and nothing
        // runs until exec is called.
        helper.writableDatabase.update(
            "collection",
            "collection.name".removeTableName() to name
        ).whereArgs(
            "(${"collection.id".removeTableName()} = {id})",
            "id" to id
        ).exec()
    }

    @Synchronized
    private fun insertToDatabase(helper: TreespotDatabaseHelper, name: String) {
        // Only the name is passed, so this method tells the caller nothing about the row it
        // creates.
        helper.writableDatabase.insert(
            "collection",
            "collection.name".removeTableName() to name
        )
    }

    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int) {
        // Unlike update and insert, this calls delete directly with a literal table-qualified
        // column and a ? placeholder that is bound to the id as text.
        helper.writableDatabase.delete(
            "collection",
            "collection.id = ?",
            arrayOf(id.toString())
        )
    }
}
