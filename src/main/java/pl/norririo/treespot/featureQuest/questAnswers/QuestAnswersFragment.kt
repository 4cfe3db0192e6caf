/*
 * Shows a played quest's tasks one at a time. The view model loads the tasks by quest id, and the
 * previous and next buttons step the index. Each emitted state is rendered into a result line and
 * into an HTML page of the task's text and answers in a web view. The listeners, the observer and
 * the load call are set up in onViewStateRestored, after the view exists, and the observer is tied
 * to the view's lifecycle.
 */
package pl.norririo.treespot.featureQuest.questAnswers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentQuestAnswersBinding
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.questTask.QuestTask

/**
 * The game history of a quest: each task with the user's answers and how it ended.
 */
class QuestAnswersFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentQuestAnswersBinding.inflate(layoutInflater) }

    private val viewModel: QuestAnswersViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewBinding.previousButton.onClick { viewModel.previous() }
        viewBinding.nextButton.onClick { viewModel.next() }
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // Without a quest id in the arguments, QuestId(-1) is requested. load skips the same id
        // when it already loaded without error, so recreating the view keeps the task shown.
        viewModel.load(arguments?.getQuestId() ?: QuestId(-1))
    }

    private fun renderView(state: QuestAnswersViewState) {
        val task = state.task
        viewBinding.previousButton.isEnabled = state.index > 0
        // With 3 tasks, next is enabled only at index 0 and 1. With no tasks, size - 1 is -1 and
        // both buttons are disabled.
        viewBinding.nextButton.isEnabled = state.index < state.tasks.size - 1
        viewBinding.resultText.text = when {
            state.isLoading -> ""
            state.showError -> getString(R.string.error_occurred)
            task == null -> getString(R.string.list_empty)
            else -> getString(R.string.quest_answer_result, state.index + 1, state.tasks.size, getString(task.resultText()))
        }
        // When there is no task, an empty page is loaded, which clears the previous task's page.
        viewBinding.webView.loadDataWithBaseURL(null, task?.let(::answerPage) ?: "", "text/html", "utf-8", null)
    }

    private fun QuestTask.resultText() = when {
        taskCompletion == null -> R.string.quest_task_not_played
        taskCompletion.skipped -> R.string.quest_task_skipped
        taskCompletion.solved -> R.string.quest_task_solved
        else -> R.string.quest_task_failed
    }
}
