/*
 * Fills a QuestTask from a QuestTaskSqlBuilder.withAll row, reading each field only when its
 * column is in the query. QuestTaskTypeConverter turns the stored type integer into a
 * QuestTaskType, required is true when nonzero, date_modify goes through getDate, and text and
 * data stay strings.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskTypeConverter

/**
 * Rows of QuestTaskSqlBuilder.withAll; type is the QuestTaskType index.
 */
class QuestTaskConverter : ConverterImpl<QuestTask>() {

    override fun createInstance(id: Int) = QuestTask(id)

    override val columns: List<String>
        get() = listOf(
            "quest_task.quest_game_id",
            "quest_task.type",
            "quest_task.sequence",
            "quest_task.attachment",
            "quest_task.score",
            "quest_task.required",
            "quest_task.date_modify",
            "quest_task_translation.text",
            "quest_task_translation.data"
        )

    override fun convert(cursor: Cursor, entity: QuestTask): Int {
        val indexes = indexes
        if (indexes[0] != -1) entity.questGameId = cursor.getInt(indexes[0])
        // Later uses of the type, such as the media check in DownloadQuestMediaTask, depend on
        // this lookup.
        if (indexes[1] != -1) entity.type = QuestTaskTypeConverter.getQuestTypeByIndex(cursor.getInt(indexes[1]))
        if (indexes[2] != -1) entity.sequence = cursor.getInt(indexes[2])
        if (indexes[3] != -1) entity.attachment = cursor.getNullableString(indexes[3])
        if (indexes[4] != -1) entity.score = cursor.getInt(indexes[4])
        // Any nonzero value marks the task as required.
        if (indexes[5] != -1) entity.required = cursor.getInt(indexes[5]) != 0
        if (indexes[6] != -1) entity.dateModify = cursor.getDate(indexes[6])
        if (indexes[7] != -1) entity.text = cursor.getNullableString(indexes[7])
        if (indexes[8] != -1) entity.data = cursor.getNullableString(indexes[8])
        // 9 is the number of entries in columns.
        return 9
    }
}
