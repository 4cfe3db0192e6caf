/*
 * Loads articles from the Treespot database through the base Repository, with ArticleConverter
 * turning rows into entities. Both relays take a stream of SqlBuilder and build each one into SQL.
 * articleListCreator emits a converted list per query, and articleCreator emits one converted
 * Article.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.ArticleConverter
import pl.norririo.framework.mall.entity.Article
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ArticleRepository: Repository<Article>(
    ArticleConverter(),
    TreespotDatabaseManager
) {
    val articleListCreator = BiRxRelay<SqlBuilder, List<Article>>(
        upStreamFunction = { articleListSqlBuilderObservable ->
            articleListSqlBuilderObservable
                .map { articleListSqlBuilder ->
                    articleListSqlBuilder.buildSql()
                }.doOnNext { sql ->
                    println("Loading Article list by $sql")
                }.flatMapSingle { sql ->
                    getAndConvertItems(sql)
                }
        }
    )


    val articleCreator = BiRxRelay<SqlBuilder, Article>(
        upStreamFunction = { articleSqlBuilderObservable ->
            articleSqlBuilderObservable
                .map { articleSqlBuilder ->
                    articleSqlBuilder.buildSql()
                }.doOnNext { sql ->
                    println("Loading one Article by $sql")
                }.flatMapSingle { sql ->
                    getAndConvertItem(sql)
                }
        }
    )
}
