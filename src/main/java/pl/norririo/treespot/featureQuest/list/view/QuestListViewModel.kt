/*
 * Lists quests for the quest list screen. load posts Loading, reads every quest on the IO
 * dispatcher, keeps only started ones if asked, and then posts Loaded or Failure. scanMap folds
 * each result into the previous view state through its toViewState, so the screen only observes
 * viewStateLiveData. A Bundle flag, set by openStartedQuests and read by isStartedQuests, tells
 * the screen which mode to request.
 */
package pl.norririo.treespot.featureQuest.list.view

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.featureQuest.list.viewData.QuestListViewResult
import pl.norririo.treespot.featureQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

private const val STARTED_QUESTS = "started_quests"

/**
 * Arguments of the quest list showing only the quests started and not finished.
 */
fun openStartedQuests(bundle: Bundle): Bundle = bundle.apply { putBoolean(STARTED_QUESTS, true) }

/**
 * A missing key reads as false, so arguments not built by openStartedQuests show all quests.
 */
internal fun Bundle.isStartedQuests() = getBoolean(STARTED_QUESTS)

class QuestListViewModel(private val questRepository: QuestRepository) : BaseCoroutineViewModel() {

    private val resultData = MutableLiveData<QuestListViewResult>()
    private val mutableViewStateLiveData = MediatorLiveData<QuestListViewState>().apply {
        scanMap(QuestListViewState(), resultData) { state, result -> result.toViewState(state) }
    }
    val viewStateLiveData: LiveData<QuestListViewState> = mutableViewStateLiveData

    /** Loads all quests, or with [startedOnly] those in progress. */
    fun load(startedOnly: Boolean) {
        resultData.value = QuestListViewResult.Loading
        launch {
            resultData.value = try {
                val quests = withContext(DispatcherProvider.IO) {
                    questRepository.getQuests(QuestSqlBuilder().withAll().buildSql())
                }
                // The filter runs after the full query, so the started-only view does the same
                // database read. Quests whose progress is Finished or anything other than Started
                // are dropped.
                QuestListViewResult.Loaded(if (startedOnly) quests.filter { it.progress is QuestProgress.Started } else quests)
            } catch (e: Exception) {
                QuestListViewResult.Failure
            }
        }
    }
}
