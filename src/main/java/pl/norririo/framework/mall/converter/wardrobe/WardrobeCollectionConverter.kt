/*
 * Fills a WardrobeCollection from a cursor row: createInstance makes it for the row's id, and
 * convert reads collection.name into its name, skipping it when its index is -1. The returned 1 is
 * the size of columns.
 */
package pl.norririo.framework.mall.converter.wardrobe

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.wardrobe.WardrobeCollection

class WardrobeCollectionConverter : ConverterImpl<WardrobeCollection>() {

    override val columns: List<String> = listOf("collection.name")

    override fun createInstance(id: Int) = WardrobeCollection(id)

    override fun convert(cursor: Cursor, entity: WardrobeCollection): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        return 1
    }
}
