/*
 * Builds the summary of a played quest and sends finished plays to the user's account. load sets a
 * loading state and assembles the summary on the IO dispatcher from the quest detail and its
 * games. Then, whether or not that worked, it starts the background send task if the preferences
 * list quests still waiting. updatePassword changes the shown password at once, writes it into the
 * stored play, and then starts the send task for that quest. The password helpers pack and unpack,
 * through a Bundle, the two strings the password dialog needs.
 */
package pl.norririo.treespot.featureQuest.questSummary.view

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.featureQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.featureQuest.questSummary.viewData.QuestSummaryViewState
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.sendGame.SendQuestPreferences

private const val QUEST_PASSWORD = "quest_password"
private const val QUEST_FULL_PASSWORD = "quest_full_password"

/**
 * Arguments of the password dialog: the password as the user has it and the whole one.
 */
fun putQuestPassword(bundle: Bundle, password: String, fullPassword: String): Bundle = bundle.apply {
    putString(QUEST_PASSWORD, password)
    putString(QUEST_FULL_PASSWORD, fullPassword)
}

/**
 * Missing keys become empty strings, so the pair is never null. A Bundle without them yields two
 * empty passwords.
 */
internal fun Bundle.getQuestPassword() = getString(QUEST_PASSWORD).orEmpty() to getString(QUEST_FULL_PASSWORD).orEmpty()

/**
 * The summary of a played quest. Finished quests still waiting to be sent to the user's account
 * are sent when it opens, and the quest again when the user fills in its password.
 */
class QuestSummaryViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    private val sendQuestPreferences: SendQuestPreferences,
    private val backgroundTaskExecutor: BackgroundTaskExecutor,
    private val questPlayRepository: PlayRepository = QuestPlayRepository(QuestDatabaseManager),
) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData<QuestSummaryViewState>()
    val viewStateLiveData: LiveData<QuestSummaryViewState> = mutableViewStateLiveData

    fun load(questId: QuestId) {
        // Keeps any summary already shown while reloading, and only turns on loading and clears
        // the error.
        mutableViewStateLiveData.value = (mutableViewStateLiveData.value ?: QuestSummaryViewState())
            .copy(showLoading = true, showError = false)
        launch {
            mutableViewStateLiveData.value = try {
                QuestSummaryViewState(showLoading = false, showSuccess = true, questSummaryData = withContext(DispatcherProvider.IO) {
                    loadSummary(questId)
                })
            } catch (e: Exception) {
                QuestSummaryViewState(showLoading = false, showError = true)
            }
            // This runs after success and failure alike, so a summary that fails to load still
            // starts sending the queued quests.
            if (sendQuestPreferences.loadQuestsToSend().isNotEmpty()) {
                backgroundTaskExecutor.execute(Bundle().apply { putServiceTask(SendQuestTaskConstants.SEND_QUESTS_TASK) })
            }
        }
    }

    private suspend fun loadSummary(questId: QuestId): QuestSummaryData {
        // A missing detail throws IllegalStateException, which the catch in load turns into the
        // error state.
        val detail = checkNotNull(questDetailRepository.findQuestDetail(questId)) { "No quest $questId" }
        val games = questGameRepository.getGames(questId)
        val progress = detail.progress
        // Points and hints are summed over all games, so no games gives 0 of 0. Play time is kept
        // only for a finished quest and is zero otherwise. The user's password comes from a
        // started or finished play, or is empty otherwise, and is paired with the detail's full
        // password.
        return QuestSummaryData(
            questName = detail.name,
            points = QuestSummaryData.Points(games.sumOf { it.userScore }, games.sumOf { it.maxScore }),
            totalTime = (progress as? QuestProgress.Finished)?.gameTime ?: Duration.ZERO,
            usedHints = games.sumOf { it.helpUsedCount },
            password = QuestSummaryData.Password(
                when (progress) {
                    is QuestProgress.Finished -> progress.password
                    is QuestProgress.Started -> progress.password
                    else -> ""
                },
                detail.password
            ),
        )
    }

    /**
     * Keeps [password] as the quest's played password and sends the quest with it.
     */
    fun updatePassword(questId: QuestId, password: String) {
        // The shown state is updated only when a summary is shown; the stored play is still
        // written and the send task still starts either way.
        mutableViewStateLiveData.value?.questSummaryData?.let { data ->
            mutableViewStateLiveData.value = mutableViewStateLiveData.value?.copy(
                questSummaryData = data.copy(password = data.password.copy(user = password))
            )
        }
        launch {
            withContext(DispatcherProvider.IO) {
                // If no play is stored for the quest, nothing is written, but the send task still
                // starts.
                questPlayRepository.findQuestPlayByQuestId(questId.rawValue)?.let {
                    it.password = password
                    questPlayRepository.updateQuestPlay(it)
                }
            }
            // The send task starts only after the write on IO has returned. Unlike the one in
            // load, it carries this quest's id.
            backgroundTaskExecutor.execute(Bundle().apply {
                putServiceTask(SendQuestTaskConstants.SEND_QUESTS_TASK)
                putQuestId(questId)
            })
        }
    }
}
