/*
 * Loads a single article's name and content from the database by id, off the main thread.
 * getArticle builds an id-equality query, runs it through the SimpleLoader, moves the cursor to
 * its first row and converts that row into an Article through a primitives reader. The use block
 * closes the cursor once conversion finishes or throws.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.repository

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.mall.entity.Article
import pl.norririo.framework.treespot_database.sqlBuilder.mall.ArticleSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.PrimitivesArticleContentConverter
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

internal class SqlArticleContentDetailRepository(
    private val simpleLoader: SimpleLoader
) : ArticleContentDetailRepository {

    override suspend fun getArticle(itemId: Int): Article = withContext(DispatcherProvider.IO) {
        val simpleSql =
            ArticleSqlBuilder().withName().withContent().filterById { FilterOption.EQ(it, itemId) }.buildSql()
        val cursor = simpleLoader.simpleLoad(simpleSql)
        // The non-null assertion throws NullPointerException if the loader returns no cursor.
        return@withContext cursor!!.use {
            it.moveToFirst()
            createArticleDetailFromCursor(it)
        }
    }

    /**
     * Wraps the cursor in a reader so the converter reads column values from the cursor's current
     * row, not from the Cursor directly.
     */
    private fun createArticleDetailFromCursor(cursor: Cursor): Article {
        val primitivesReader = CursorPrimitivesReader(cursor)
        return PrimitivesArticleContentConverter.convert(primitivesReader)
    }
}
