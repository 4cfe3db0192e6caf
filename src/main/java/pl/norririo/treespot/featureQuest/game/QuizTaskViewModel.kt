package pl.norririo.treespot.featureQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel

/**
 * The task shown in the game, from the quest database.
 */
class QuizTaskViewModel : AbstractQuestTaskViewModel()
