/*
 * Maps each quest-list loading outcome onto the screen state by copying the previous state with a
 * new combination of flags. Each result sets exactly one of showLoading, showSuccess and showError
 * to true. Only Loaded replaces the quest list, so Loading and Failure keep whatever quests the
 * last state held.
 */
package pl.norririo.treespot.featureQuest.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

sealed class QuestListViewResult : ViewResult<QuestListViewState> {

    object Loading : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState): QuestListViewState {
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    object Failure : QuestListViewResult(){
        override fun toViewState(lastState: QuestListViewState): QuestListViewState {
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }

    class Loaded(
        private val quests: List<Quest>,
    ) : QuestListViewResult(){
        override fun toViewState(lastState: QuestListViewState): QuestListViewState {
            return lastState.copy(showLoading = false, showSuccess = true, showError = false, quests = quests)
        }
    }
}
