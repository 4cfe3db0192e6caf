/*
 * Turns multimedia rows into Multimedia entities through ConverterImpl. convert reads the i-th
 * index for the i-th name in columns. Any field whose index is -1 keeps its default.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable

class MultimediaConverter : ConverterImpl<Multimedia>() {

    override val columns: List<String> = listOf(
        "multimedia.item_id", "multimedia.type", "multimedia.role", "multimedia.author", "multimedia.data",
        MultimediaTable.Translation.TITLE
    )

    override fun createInstance(id: Int) = Multimedia(id)

    override fun convert(cursor: Cursor, entity: Multimedia): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.itemId = cursor.getInt(it) }
        indexes[1].takeIf { it != -1 }?.let { index ->
            val value = cursor.getInt(index)
            // The type is stored as a number and matched against MultimediaType.value, so a number
            // that no entry carries becomes ERROR.
            entity.type = MultimediaType.values().firstOrNull { it.value == value } ?: MultimediaType.ERROR
        }
        indexes[2].takeIf { it != -1 }?.let { entity.role = cursor.getNullableString(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.author = cursor.getNullableString(it) }
        indexes[4].takeIf { it != -1 }?.let { entity.data = cursor.getNullableString(it) }
        indexes[5].takeIf { it != -1 }?.let { entity.title = cursor.getNullableString(it) }
        // Six positions read, matching the six names in columns.
        return 6
    }
}
