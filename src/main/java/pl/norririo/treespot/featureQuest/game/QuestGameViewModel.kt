package pl.norririo.treespot.featureQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel

/**
 * The tasks of the game being played, run by the framework's game manager.
 */
class QuestGameViewModel : GameViewModel()
