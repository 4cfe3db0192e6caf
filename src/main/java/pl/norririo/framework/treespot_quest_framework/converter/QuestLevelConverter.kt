/*
 * Fills a QuestLevel with its translated name, points and photo, reading each one only when its
 * index is not -1, and returns 3, the size of columns.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel

class QuestLevelConverter : ConverterImpl<QuestLevel>() {

    override fun createInstance(id: Int) = QuestLevel(id)

    override val columns: List<String>
        get() = listOf("quest_level_translation.name", "quest_level.points", "quest_level.photo")

    override fun convert(cursor: Cursor, entity: QuestLevel): Int {
        val indexes = indexes
        if (indexes[0] != -1) entity.name = cursor.getNullableString(indexes[0])
        if (indexes[1] != -1) entity.points = cursor.getInt(indexes[1])
        if (indexes[2] != -1) entity.photo = cursor.getNullableString(indexes[2])
        return 3
    }
}
