/*
 * Loads article categories from the Treespot database through the base Repository, with
 * ArticleCategoryConverter turning rows into entities.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.ArticleCategoryConverter
import pl.norririo.framework.mall.entity.ArticleCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ArticleCategoryRepository: Repository<ArticleCategory>(
    ArticleCategoryConverter(),
    TreespotDatabaseManager
) {
    /**
     * Turns a stream of SqlBuilder into a stream of category lists: each builder is built into
     * SQL, run by getAndConvertItems and emitted as a converted list. Because flatMapSingle merges
     * the queries, results from overlapping queries can arrive out of input order.
     */
    val storeCategoryListCreator = BiRxRelay<SqlBuilder, List<ArticleCategory>>(
        upStreamFunction = { articleCategoryListSqlBuilderObservable ->
            articleCategoryListSqlBuilderObservable
                .map { articleCategoryListSqlBuilder ->
                    articleCategoryListSqlBuilder.buildSql()
                }.flatMapSingle { sql ->
                    getAndConvertItems(sql)
                }
        }
    )
}
