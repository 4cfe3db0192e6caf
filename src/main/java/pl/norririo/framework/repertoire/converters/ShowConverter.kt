/*
 * Fills a Show from a cursor row: createInstance makes it for the row's id, and convert reads the
 * title and description from show_translation, then photo_id and the duration in minutes. It skips
 * any column whose index is -1 and returns 4, the size of columns.
 */
package pl.norririo.framework.repertoire.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.repertoire.entities.Show

class ShowConverter : ConverterImpl<Show>() {

    override val columns: List<String> = listOf("show_translation.title", "show_translation.description", "photo_id", "show.duration")

    override fun createInstance(id: Int) = Show(id)

    override fun convert(cursor: Cursor, entity: Show): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.title = cursor.getNullableString(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.description = cursor.getNullableString(it) }
        indexes[2].takeIf { it != -1 }?.let { entity.photoId = cursor.getInt(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.duration = cursor.getInt(it) }
        return 4
    }
}
