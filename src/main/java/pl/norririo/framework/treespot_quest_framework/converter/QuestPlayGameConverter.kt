/*
 * Maps quest_play_game rows onto QuestPlayGame, reading only the columns the query returned. Times
 * stay as whole seconds in Longs, flags are true when nonzero, and help_used is matched against
 * the names of QuestPlayGame.HelpUsed.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame

/**
 * Rows of quest_play_game (QuestPlayGameSqlBuilder.withAll or the whole row).
 */
class QuestPlayGameConverter : ConverterImpl<QuestPlayGame>() {

    override fun createInstance(id: Int) = QuestPlayGame(id)

    override val columns: List<String>
        get() = listOf(
            "quest_play_game.quest_play_id",
            "quest_play_game.quest_id",
            "quest_play_game.quest_game_id",
            "quest_play_game.time_start",
            "quest_play_game.time_stop",
            "quest_play_game.time_in_game",
            "quest_play_game.help_used",
            "quest_play_game.game_discovered",
            "quest_play_game.score",
            "quest_play_game.tasks_solved",
            "quest_play_game.task_completion"
        )

    override fun convert(cursor: Cursor, entity: QuestPlayGame): Int {
        val indexes = indexes
        if (indexes[0] != -1) entity.questPlayId = cursor.getInt(indexes[0])
        if (indexes[1] != -1) entity.questId = cursor.getInt(indexes[1])
        if (indexes[2] != -1) entity.questGameId = cursor.getInt(indexes[2])
        // The time columns are read as Longs, the same whole seconds the table stores as INTEGER.
        if (indexes[3] != -1) entity.timeStartSec = cursor.getLong(indexes[3])
        if (indexes[4] != -1) entity.timeStopSec = cursor.getLong(indexes[4])
        if (indexes[5] != -1) entity.timeInGameInSeconds = cursor.getLong(indexes[5])
        if (indexes[6] != -1) {
            // The match is exact and case-sensitive on the enum name, and a value that names no
            // entry gives NO_HELP rather than failing.
            entity.helpUsed = cursor.getNullableString(indexes[6]).let { name ->
                QuestPlayGame.HelpUsed.values().firstOrNull { it.name == name } ?: QuestPlayGame.HelpUsed.NO_HELP
            }
        }
        // 0 is false; any other value is true.
        if (indexes[7] != -1) entity.gameDiscovered = cursor.getInt(indexes[7]) != 0
        if (indexes[8] != -1) entity.scoreGame = cursor.getInt(indexes[8])
        if (indexes[9] != -1) entity.tasksSolved = cursor.getInt(indexes[9])
        // task_completion is kept as the stored string.
        if (indexes[10] != -1) entity.taskCompletion = cursor.getNullableString(indexes[10])
        // 11 is the number of entries in columns.
        return 11
    }
}
