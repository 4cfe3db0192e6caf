/*
 * Screen state for the quest list, which by default starts out loading with no quests.
 */
package pl.norririo.treespot.featureQuest.list.viewData

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestListViewState(
    val showLoading: Boolean = true, val showSuccess: Boolean = false, val showError: Boolean = false,
    val quests: List<Quest> = emptyList(),
)
