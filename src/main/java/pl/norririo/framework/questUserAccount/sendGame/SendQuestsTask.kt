/*
 * Background task that uploads finished quests to the server. doExecute takes the quest id passed
 * in the extras, or else every quest listed in SendQuestPreferences. It stops early when there is
 * nothing to send or no session token, then sends each finished quest in turn. A success removes
 * the quest from preferences, while a failure goes to errorReceiver; progress is reported after
 * each quest through onProgress.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.os.Bundle
import kotlinx.coroutines.coroutineScope
import org.koin.core.KoinComponent
import org.koin.core.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.sendGame.SendQuestPreferences

class SendQuestsTask(private val extras: Bundle) : BackgroundTask(
    id = SendQuestTaskConstants.SEND_QUESTS_TASK,
    isUserFriendly = false,
    includeNotification = false,
    executeSequence = true
), KoinComponent {

    companion object {
        /**
         * Key under which createFailure stores the failed quest's raw id in the error's custom
         * attributes.
         */
        const val questIdToSynchronize = "questIdToSynchronize"
    }
    private val questPreferences: SendQuestPreferences by inject()
    private val userAccount: UserAccount<*> by inject()
    private val questDetailRepository: QuestDetailRepository by inject()
    private val userAccountNetworking: UserAccountNetworking by inject()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        //collect quests to send
        val questsToSend = extras.getQuestId().let { questId ->
            if (questId.rawValue != 0) listOf(questId) else questPreferences.loadQuestsToSend()
        }

        if (questsToSend.isEmpty()) {
            return
        }

        val token = userAccount.userSession.token
        // Without a token nothing is sent and no error is reported.
        if (token.isEmpty()) {
            return
        }

        // Starts at -1 so the first call always reports; later calls report only when progress
        // rose by at least 4, so readings 0, 3, 5 report 0, skip 3 (3 - 0 < 4) and report 5.
        var lastProgress = -1
        suspend fun onProgress(i: Int) {
            val progress = TaskState.calcProgress(i, questsToSend.size)
            if (progress - lastProgress >= 4 || lastProgress == -1) {
                lastProgress = progress
                receiver(sendingQuestsTask.copy(progress = lastProgress))
            }
        }

        questsToSend.forEachIndexed { outerIndex, questId ->
            coroutineScope {
                val questDetail = questDetailRepository.findQuestDetail(questId)
                // Missing (null) and unfinished quests are skipped, but still count toward
                // progress.
                if (questDetail?.progress !is QuestProgress.Finished) return@coroutineScope

                when (val response = userAccountNetworking.sendQuest(questDetail)) {
                    SendQuestResponse.Success -> {
                        questPreferences.removeQuest(questId)
                    }
                    is SendQuestResponse.Failure, is SendQuestResponse.ServerError -> {
                        // Unlike a success, a failure leaves the quest in preferences; any other
                        // response type is ignored.
                        createFailure(questId, errorReceiver)
                    }
                    else -> {}
                }
            }.also { onProgress(outerIndex) }
        }
    }

    private fun createFailure(
        questId: QuestId,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // Each failure becomes an ERROR with request code 500 wrapping a bare
        // IllegalStateException.
        TaskServiceState.ERROR(
            value = RequestFailure(systemErrorThrowable = IllegalStateException()),
            requestCode = 500,
        ).also { taskServiceState ->
            taskServiceState.customAttributes[questIdToSynchronize] = questId.rawValue
            errorReceiver(taskServiceState)
        }
    }
}
