package pl.norririo.treespot.featureQuest.questAnswers

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository

/**
 * [index] is the task shown of [tasks]; null while loading, or when the quest has none.
 */
data class QuestAnswersViewState(
    val isLoading: Boolean = true,
    val showError: Boolean = false,
    val tasks: List<QuestTask> = emptyList(),
    val index: Int = 0,
) {
    val task: QuestTask? get() = tasks.getOrNull(index)
}

/**
 * The tasks of a played quest one by one, with the answers the user gave.
 */
class QuestAnswersViewModel(private val questTaskRepository: QuestTaskRepository) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData<QuestAnswersViewState>()
    val viewStateLiveData: LiveData<QuestAnswersViewState> = mutableViewStateLiveData

    private var loadedQuest: QuestId? = null

    /** Loads the quest's tasks once; the task shown stays over a new view. */
    fun load(questId: QuestId) {
        if (loadedQuest == questId && mutableViewStateLiveData.value?.showError == false) return
        loadedQuest = questId
        mutableViewStateLiveData.value = QuestAnswersViewState()
        launch {
            mutableViewStateLiveData.value = try {
                QuestAnswersViewState(isLoading = false, tasks = withContext(DispatcherProvider.IO) { questTaskRepository.getTasks(questId) })
            } catch (e: Exception) {
                QuestAnswersViewState(isLoading = false, showError = true)
            }
        }
    }

    fun next() = move(1)

    fun previous() = move(-1)

    private fun move(step: Int) {
        val state = mutableViewStateLiveData.value ?: return
        val index = state.index + step
        if (index in state.tasks.indices) mutableViewStateLiveData.value = state.copy(index = index)
    }
}

/**
 * The page of a task: its text and the answers given, as a list (text is escaped).
 */
fun answerPage(task: QuestTask): String = buildString {
    append("<html><head><meta name='viewport' content='width=device-width, initial-scale=1'></head><body>")
    append("<p>").append(TextUtils.htmlEncode(task.text).replace("\n", "<br />")).append("</p>")
    val answers = task.taskCompletion?.answers.orEmpty().filter { it.isNotBlank() }
    if (answers.isNotEmpty()) {
        append("<ul>")
        answers.forEach { append("<li>").append(TextUtils.htmlEncode(it)).append("</li>") }
        append("</ul>")
    }
    append("</body></html>")
}
