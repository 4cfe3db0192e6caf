/*
 * Turns article rows into Article entities through ConverterImpl. Each entity gets the article's
 * translated title and content and the name of its store. Each field is read only where its index
 * is not -1.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.Article

class ArticleConverter : ConverterImpl<Article>() {

    /**
     * photo_id and store_name have no table prefix, so the query must select columns under those
     * bare names.
     */
    override val columns: List<String> = listOf(
        "article.thumb_id", "article_translation.title", "article_translation.content", "article.date_add",
        "article.date_publish", "article.date_expire", "photo_id", "article.store_id", "store_name"
    )

    override fun createInstance(id: Int) = Article(id)

    override fun convert(cursor: Cursor, entity: Article): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.thumbId = cursor.getInt(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.title = cursor.getNullableString(it) }
        indexes[2].takeIf { it != -1 }?.let { entity.content = cursor.getNullableString(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.dateAdd = cursor.getDate(it) }
        indexes[4].takeIf { it != -1 }?.let { entity.datePublish = cursor.getDate(it) }
        indexes[5].takeIf { it != -1 }?.let { entity.dateExpire = cursor.getDate(it) }
        indexes[6].takeIf { it != -1 }?.let { entity.photoId = cursor.getInt(it) }
        indexes[7].takeIf { it != -1 }?.let { entity.storeId = cursor.getInt(it) }
        indexes[8].takeIf { it != -1 }?.let { entity.storeName = cursor.getNullableString(it) }
        // Returns 9, one position for each name in columns.
        return 9
    }
}
