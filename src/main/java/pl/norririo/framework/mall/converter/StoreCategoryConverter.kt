/*
 * Turns store_category rows into StoreCategory entities through ConverterImpl. It reads the title,
 * parent, sequence and sprite codes wherever their indexes are not -1.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.StoreCategory
import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable

class StoreCategoryConverter : ConverterImpl<StoreCategory>() {

    override val columns: List<String> = listOf(
        StoreCategoryTable.Translation.TITLE, "store_category.parent_id", "store_category.sequence", "store_category.sprite_codes"
    )

    override fun createInstance(id: Int) = StoreCategory(id)

    override fun convert(cursor: Cursor, entity: StoreCategory): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.title = cursor.getNullableString(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.parentId = cursor.getInt(it) }
        indexes[2].takeIf { it != -1 }?.let { entity.sequence = cursor.getInt(it) }
        // sprite_codes is kept as the stored text and is not split.
        indexes[3].takeIf { it != -1 }?.let { entity.spriteCodes = cursor.getNullableString(it) }
        // Returns 4, the size of columns.
        return 4
    }
}
