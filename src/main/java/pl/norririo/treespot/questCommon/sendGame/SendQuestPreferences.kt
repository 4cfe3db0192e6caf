package pl.norririo.treespot.questCommon.sendGame

import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * Finished quests waiting to be sent to the user's account.
 */
interface SendQuestPreferences {
    fun loadQuestsToSend(): List<QuestId>

    fun removeQuest(questId: QuestId)
}
