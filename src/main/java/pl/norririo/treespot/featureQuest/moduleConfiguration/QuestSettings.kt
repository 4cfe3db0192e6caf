/*
 * Holds the quest-specific choices for the shared quest settings: map area colors, start and
 * visited marker drawables, and the dialogs shown while playing a quest. Each value is an Android
 * resource id rather than a resolved color or image.
 */
package pl.norririo.treespot.featureQuest.moduleConfiguration

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.featureQuest.R

object QuestSettings : AbstractQuestSettings() {
    override val mapAreaFillColor: Int = R.color.questMapAreaFillColor
    override val mapAreaStrokeColor: Int = R.color.questMapAreaStrokeColor


    /**
     * Unlike the other resources, this is a var, so the start marker drawable can be replaced at
     * runtime.
     */
    override var startMarkerRes: Int = R.drawable.quest_start_marker


    override val questGameVisitedMarker: Int = R.drawable.quest_marker_visited


    /**
     * The dialog is built on each call because its type carries both passwords. It has no message,
     * icon or negative button.
     */
    override fun getPasswordType(newPassword: String, oldPassword: String): DialogInfo =
        DialogInfo(
            id = DialogType.PASSWORD(newPassword, oldPassword),
            title = R.string.msg_quest_new_letters_appeared,
            positiveText = android.R.string.ok,
        )

    override val ARRIVED_AT_START: DialogInfo = DialogInfo(
            id = DialogType.ARRIVED_AT_START,
            title = R.string.welcome_to_the_start,
            msg = R.string.msg_quest_arrived_at_start,
            positiveText = R.string.yes,
            icon = R.drawable.ic_quest_start
        )

    /**
     * This dialog has both a positive and a negative button, unlike ARRIVED_AT_START, which has
     * only yes.
     */
    override val MOVE_TO_GAME: DialogInfo = DialogInfo(
            id = DialogType.MOVE_TO_GAME,
            title = R.string.well_done,
            msg = R.string.msg_quest_reached_point_run_question,
            positiveText = R.string.start_a_game,
            negativeText = R.string.no,
            icon = R.drawable.ic_quest_game_start
        )

}
