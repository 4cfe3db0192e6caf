/*
 * Groups a quest's details, its games and the user name into one data-class value.
 */
package pl.norririo.treespot.featureQuest.diploma.view

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.questGame.QuestGame

data class FullQuestResult(
    val quest: QuestDetail,
    val games: List<QuestGame>,
    val userName: String,
)
