/*
 * Turns item_category rows into ItemCategory entities through ConverterImpl. convert reads the
 * i-th entry of indexes for the i-th name in columns. It skips any index of -1, and that field
 * keeps the ItemCategory default.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class ItemCategoryConverter : ConverterImpl<ItemCategory>() {

    /**
     * category_name has no table prefix, so the query must select a column under that bare name.
     */
    override val columns: List<String> = listOf(
        "category_name", ItemCategoryTable.Columns.TYPE, ItemCategoryTable.Columns.PARENT_ID,
        ItemCategoryTable.Columns.DATE_MODIFY, ItemCategoryTable.Columns.SEQUENCE, ItemCategoryTable.Columns.ICON,
        ItemCategoryTable.Columns.MARKER, ItemCategoryTable.Columns.PUBLIC_APP
    )

    override fun createInstance(id: Int) = ItemCategory(id)

    override fun convert(cursor: Cursor, entity: ItemCategory): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        indexes[1].takeIf { it != -1 }?.let { index ->
            val type = cursor.getNullableString(index)
            // Type text that matches no CategoryType name gives ERROR.
            entity.type = CategoryType.values().firstOrNull { it.name == type } ?: CategoryType.ERROR
        }
        indexes[2].takeIf { it != -1 }?.let { entity.parentId = cursor.getInt(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.dateModify = cursor.getDate(it) }
        indexes[4].takeIf { it != -1 }?.let { entity.sequence = cursor.getInt(it) }
        indexes[5].takeIf { it != -1 }?.let { entity.icon = cursor.getNullableString(it) }
        indexes[6].takeIf { it != -1 }?.let { entity.marker = cursor.getNullableString(it) }
        // publicApp is read with the getBoolean cursor extension.
        indexes[7].takeIf { it != -1 }?.let { entity.publicApp = cursor.getBoolean(it) }
        // Returns 8, the size of columns, as the number of positions read.
        return 8
    }
}
