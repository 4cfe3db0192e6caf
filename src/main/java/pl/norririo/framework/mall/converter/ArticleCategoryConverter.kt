/*
 * Turns article_category rows into ArticleCategory entities through ConverterImpl. The i-th index
 * read belongs to the i-th name in columns, and any field whose index is -1 keeps its default.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.ArticleCategory
import pl.norririo.framework.treespot_database.tables.mallTable.ArticleCategoryTable

class ArticleCategoryConverter : ConverterImpl<ArticleCategory>() {

    /**
     * The name comes from the translation table's column, and the other three fields come from
     * article_category itself.
     */
    override val columns: List<String> = listOf(
        ArticleCategoryTable.Translation.NAME, "article_category.parent_id", "article_category.icon", "article_category.bg_image"
    )

    override fun createInstance(id: Int) = ArticleCategory(id)

    override fun convert(cursor: Cursor, entity: ArticleCategory): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.parentId = cursor.getInt(it) }
        indexes[2].takeIf { it != -1 }?.let { entity.icon = cursor.getNullableString(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.bg_image = cursor.getNullableString(it) }
        // Four positions read, the size of columns.
        return 4
    }
}
