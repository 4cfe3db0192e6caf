package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

/*
 * The steps QuestManager takes back on the main thread once what they follow is stored.
 */

/** The game's place was found: its tasks start. */
internal fun readyToPlayOnMain(manager: QuestManager) {
    manager.pushState(QuestState.GAME_ACTIVATED(manager.getGame()))
}

/** The game revealed letters: the player sees the new password next to [prevPassword]. */
internal fun passwordChangedOnMain(manager: QuestManager, prevPassword: String) {
    manager.pushState(QuestState.GAME_FINISHED(manager.passwordManager.password, prevPassword))
}

/** The last game is done and the play's score and end are stored. */
internal fun gameFinishedOnMain(manager: QuestManager) {
    manager.pushState(QuestState.FINISHED)
}

internal fun nextGameOnMain(manager: QuestManager) {
    manager.nextGame()
}
