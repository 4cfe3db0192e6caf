/*
 * Maps the quest game's stored queue of games to send onto QuestId values, converting between the
 * stored entries and the app's ids.
 */
package pl.norririo.treespot.questCommon.sendGame

import android.content.Context
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * The queue the quest game fills when a quest ends (GamesPreferences).
 */
class SendQuestSharedPreferences(context: Context) : SendQuestPreferences {
    private val gamesPreferences = GamesPreferences(context)

    /**
     * Each stored entry is turned into an Int with toInt and wrapped in a QuestId.
     */
    override fun loadQuestsToSend(): List<QuestId> = gamesPreferences.loadGamesToSend().map { QuestId(it.toInt()) }

    /**
     * Removal passes the quest's raw id as text, the same form loading turns back into a QuestId.
     */
    override fun removeQuest(questId: QuestId) = gamesPreferences.removeGame(questId.rawValue.toString())
}
