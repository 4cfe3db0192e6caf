package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * Steps of a quest play: to the start, then for each game to its place, its tasks and the password
 * letters it reveals, until the quest is finished.
 */
sealed class QuestState {
    object UNKNOWN : QuestState()
    object WAITING_FOR_START : QuestState()
    object ARRIVED_AT_START : QuestState()
    object FINISHED : QuestState()
    data class WAITING_FOR_GAME(val gameDiscovered: QuestGame) : QuestState()
    data class READY_TO_PLAY(val gameActivated: QuestGame, val helpUsed: Boolean, val showDialog: Boolean) : QuestState()
    data class GAME_ACTIVATED(val game: QuestGame) : QuestState()
    data class GAME_FINISHED(val newPassword: String, val oldPassword: String) : QuestState()
}
