/*
 * Reads one article's detail. It builds a query by item id that selects the description and both
 * dates, wraps the first row in a DetailRow around the article, and adds the item's multimedia
 * from a separate repository.
 */
package pl.norririo.treespot.guideRepository.article

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideRepository.item.DetailRow
import pl.norririo.treespot.guideRepository.item.loadItems

class SqlArticleDetailRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val simpleLoader: SimpleLoader,
) : ArticleDetailRepository {

    /**
     * Throws NoSuchElementException when the guide has no such article.
     */
    override suspend fun getArticleDetail(itemId: ItemId): ArticleDetail {
        val sql = ItemSqlBuilder().withSimple().withDesc().withDateAdd().withDateModify()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
        // Only the first matching row is used.
        val row = simpleLoader.loadItems(sql) { DetailRow(toArticle(), this) }.first()
        // dateModify is already equal to dateAdd here when the row has no modify date, as
        // DetailRow sets it.
        return ArticleDetail(row.item, row.description, itemMultimediaRepository.get(itemId), row.dateAdd, row.dateModify)
    }
}
