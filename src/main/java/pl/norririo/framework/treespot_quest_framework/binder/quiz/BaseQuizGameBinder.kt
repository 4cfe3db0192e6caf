package pl.norririo.framework.treespot_quest_framework.binder.quiz

import android.content.Context
import android.view.View
import android.widget.TextView
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * The frame of a game's tasks: the task counter, the score where the layout has one, and the action
 * button, which skips an unanswered task and moves on from an answered one.
 */
open class BaseQuizGameBinder(itemView: View, protected val context: Context) {

    protected val gameActionTextView: TextView? = itemView.findViewById(R.id.action_button)
    private val taskCount: TextView? = itemView.findViewById(R.id.task_count)
    private val score: TextView? = itemView.findViewById(R.id.score)

    open fun bindActionButton(taskResult: TaskResult) {
        gameActionTextView?.text = context.getString(if (taskResult == TaskResult.NORMAL) R.string.skip else R.string.next1)
    }

    open fun bindGame(questGame: QuestGame) {
        val tasks = questGame.tasks.orEmpty()
        taskCount?.text = "${minOf(questGame.currentTaskIndex + 1, tasks.size)}/${tasks.size}"
        score?.text = tasks.filter { it.solved }.sumOf { it.score }.toString()
    }
}
