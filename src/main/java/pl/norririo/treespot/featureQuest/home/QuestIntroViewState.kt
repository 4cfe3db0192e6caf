package pl.norririo.treespot.featureQuest.home

import pl.norririo.treespot.questCommon.quest.Quest

/**
 * All quests, and those the user has started and not finished.
 */
data class QuestIntroViewState(val quests: List<Quest>, val startedQuests: List<Quest>)
