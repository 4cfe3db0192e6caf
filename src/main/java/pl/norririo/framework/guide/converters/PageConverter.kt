/*
 * Turns page rows into Page entities with slug, translated name and content. Each field is read
 * only where its index is not -1.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.Page

class PageConverter : ConverterImpl<Page>() {

    override val columns: List<String> = listOf("page.slug", "page_translation.name", "page_translation.content")

    override fun createInstance(id: Int) = Page(id)

    override fun convert(cursor: Cursor, entity: Page): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.slug = cursor.getNullableString(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        indexes[2].takeIf { it != -1 }?.let { entity.content = cursor.getNullableString(it) }
        // Returns 3, the number of names in columns.
        return 3
    }
}
