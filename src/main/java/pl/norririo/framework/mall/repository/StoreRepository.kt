/*
 * Turns incoming SQL builders into loaded Store data. Each relay maps every builder to SQL text,
 * logs it, then runs it through the inherited query-and-convert helpers, one relay yielding a list
 * and the other a single Store.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.StoreConverter
import pl.norririo.framework.mall.entity.Store
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class StoreRepository(converter: StoreConverter = StoreConverter()) :
    Repository<Store>(converter, TreespotDatabaseManager) {

    val storeListCreator = BiRxRelay<SqlBuilder, List<Store>> {
        it.map { it.buildSql() }
            .doOnNext { println("Loading Store list by $it") }
            .flatMapSingle { sql ->
                getAndConvertItems(sql)
            }
    }
    val storeCreator = BiRxRelay<SqlBuilder, Store> {
        it.map { it.buildSql() }
            .doOnNext { println("Loading one Store by $it") }
            .flatMapSingle { sql ->
                getAndConvertItem(sql)
            }
    }
}
