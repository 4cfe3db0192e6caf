/*
 * Loads store categories from the Treespot database through the base Repository, with
 * StoreCategoryConverter turning rows into entities.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.StoreCategoryConverter
import pl.norririo.framework.mall.entity.StoreCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class StoreCategoryRepository: Repository<StoreCategory>(
    StoreCategoryConverter(),
    TreespotDatabaseManager
) {
    /**
     * Builds each incoming SqlBuilder into SQL, runs it with getAndConvertItems and emits the
     * converted list. flatMapSingle merges the queries, so with overlapping queries the results
     * need not follow input order.
     */
    val storeCategoryListCreator = BiRxRelay<SqlBuilder, List<StoreCategory>>(
        upStreamFunction = { storeCategoryListSqlBuilderObservable ->
            storeCategoryListSqlBuilderObservable
                .map { storeCategoryListSqlBuilder ->
                    storeCategoryListSqlBuilder.buildSql()
                }.flatMapSingle { sql ->
                    getAndConvertItems(sql)
                }
        }
    )
}
