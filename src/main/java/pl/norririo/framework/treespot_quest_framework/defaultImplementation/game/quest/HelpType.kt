package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

/**
 * The help the hint button offers now: jump to the start, show the game's marker or start the game
 * where the player stands.
 */
enum class HelpType {
    NONE, MOVE_TO_START, SHOW_MARKER, MOVE_TO_GAME
}
