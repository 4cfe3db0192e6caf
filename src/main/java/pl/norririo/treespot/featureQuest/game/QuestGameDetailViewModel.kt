package pl.norririo.treespot.featureQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel

/**
 * The quest played in the game, with its games, tasks and the user's play, from the quest database.
 */
class QuestGameDetailViewModel : AbstractQuestViewModel()
