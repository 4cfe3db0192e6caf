package pl.norririo.framework.treespot_quest_framework.settings

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType

/**
 * How an app plays its quests: map colours and markers (resource ids), the dialogs of the play, the
 * distance that counts as arrived and when a game reveals password letters.
 */
abstract class AbstractQuestSettings {

    enum class PasswordMode {
        /** Every finished game reveals its letters. */
        ALWAYS_SHOW,

        /** Only a game whose tasks were all solved does. */
        ALL_TASKS_SOLVED
    }

    abstract val mapAreaFillColor: Int
    abstract val mapAreaStrokeColor: Int
    abstract var startMarkerRes: Int
    open val questGameMarker: Int = R.drawable.quest_game_marker
    open val questGameVisitedMarker: Int = R.drawable.quest_game_visited_marker

    /** The player must reach the quest's start before the first game. */
    open val checkUserLocationBeforeStart: Boolean = true

    /** Metres from a place that count as being there (30 when null). */
    open val defaultDistance: Int? = null

    open val passwordMode: PasswordMode = PasswordMode.ALL_TASKS_SOLVED

    abstract fun getPasswordType(newPassword: String, oldPassword: String): DialogInfo

    abstract val ARRIVED_AT_START: DialogInfo

    abstract val MOVE_TO_GAME: DialogInfo

    open val MOVE_TO_START: DialogInfo = DialogInfo(
        id = DialogType.MOVE_TO_START, title = R.string.hint, msg = R.string.msg_hint_move_to_start,
        positiveText = R.string.use_hint, negativeText = R.string.cancel
    )

    open val MARKER_SHOW: DialogInfo = DialogInfo(
        id = DialogType.MARKER_SHOW, title = R.string.hint, msg = R.string.msg_hint_marker_show,
        positiveText = R.string.use_hint, negativeText = R.string.cancel
    )

    open val RUN_GAME: DialogInfo = DialogInfo(
        id = DialogType.RUN_GAME, title = R.string.hint, msg = R.string.msg_hint_run_game,
        positiveText = R.string.use_hint, negativeText = R.string.cancel
    )

    companion object {
        /**
         * Name of the task's media file in the quest files: its id and its type's extension, e.g.
         * "5.jpg"; empty for types without media.
         */
        fun getTaskMediaFile(task: QuestTask): String =
            (task.type as? QuestTaskType.HasMultimediaTaskType)?.let { "${task.id}.${it.fileExtension.name.lowercase()}" } ?: ""
    }
}
