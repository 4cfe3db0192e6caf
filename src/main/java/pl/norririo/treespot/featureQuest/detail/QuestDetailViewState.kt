package pl.norririo.treespot.featureQuest.detail

import pl.norririo.treespot.questCommon.quest.QuestDetail

/**
 * [isQuestReadyToPlay]: every file the quest's tasks need is on the device.
 */
data class QuestDetailViewState(
    val showLoading: Boolean = true,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val questDetail: QuestDetail? = null,
    val isQuestReadyToPlay: Boolean = false,
)
