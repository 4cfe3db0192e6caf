/*
 * Turns quest_play rows into QuestPlay objects: times stored as REAL seconds become Durations, and
 * integer flags become booleans. When quest is set and the cursor yields no play,
 * fastConvertToList returns one new play for that quest; without quest, an empty cursor gives an
 * empty list.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

/**
 * Rows of quest_play (times in seconds). With [quest] set, no row gives a new, unsaved play of it.
 */
class QuestPlayConverter : ConverterImpl<QuestPlay>() {

    /**
     * Stays set between calls on the same converter, so later empty results also produce the
     * fallback play.
     */
    var quest: Quest? = null

    /**
     * Entities start with quest id 0 and a zero Duration until convert fills them.
     */
    override fun createInstance(id: Int) = QuestPlay(id, 0, Duration.ZERO)

    override val columns: List<String>
        get() = listOf(
            "quest_play.quest_id",
            "quest_play.time_start",
            "quest_play.time_end",
            "quest_play.password",
            "quest_play.diplom",
            "quest_play.synchronized",
            "quest_play.score"
        )

    override fun fastConvertToList(cursor: Cursor): List<QuestPlay> =
        super.fastConvertToList(cursor).ifEmpty {
            // For example, a quest with id 12 and no rows gives a single QuestPlay(0, 12,
            // Duration.ZERO).
            quest?.let { listOf(QuestPlay(0, it.id, Duration.ZERO)) } ?: emptyList()
        }

    override fun convert(cursor: Cursor, entity: QuestPlay): Int {
        val indexes = indexes
        if (indexes[0] != -1) entity.questId = cursor.getInt(indexes[0])
        // getDouble keeps fractions, so a stored 1.5 becomes 1.5 seconds.
        if (indexes[1] != -1) entity.timeStart = cursor.getDouble(indexes[1]).seconds
        if (indexes[2] != -1) entity.timeEnd = cursor.getDouble(indexes[2]).seconds
        if (indexes[3] != -1) entity.password = cursor.getNullableString(indexes[3])
        // Any nonzero value counts as true.
        if (indexes[4] != -1) entity.diploma = cursor.getInt(indexes[4]) != 0
        if (indexes[5] != -1) entity.synchronized = cursor.getInt(indexes[5]) != 0
        if (indexes[6] != -1) entity.score = cursor.getInt(indexes[6])
        return 7
    }
}
