package pl.norririo.treespot.questCommon.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestPasswordManager as PlayPasswordManager

object QuestPasswordManager {
    /** No letter of the player's password is left hidden. */
    fun isPasswordFilled(password: String) = PlayPasswordManager.HIDDEN !in password
}
