package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

/**
 * Where a quest play goes on from: its beginning, or the game at [GAME.gameIndex].
 */
sealed class RestoreState {
    object BEGINNING : RestoreState()
    data class GAME(val gameIndex: Int) : RestoreState()
}
