/*
 * Styles the quiz game's action button to match the current task's result by overriding
 * bindActionButton from BaseQuizGameBinder. NORMAL gives a white button with black text reading
 * skip. SUCCESS and FAIL both give a button filled with the theme's colorPrimary, with white text
 * and the next1 label. Every write goes through the nullable gameActionTextView, so nothing
 * changes when it is null. Fixed colors are resolved through TreespotApplication.application,
 * while the theme color and strings come from the binder's context.
 */
package pl.norririo.treespot.featureQuest.detail

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.library.view_utils_library.loadColorAttr

class QuizGameBinder(itemView: View, context: Context) : BaseQuizGameBinder(itemView, context) {

    override fun bindActionButton(taskResult: TaskResult) {
        // Resolved once before the branch, even for NORMAL, which never uses it.
        val themeColorPrimary = loadColorAttr(context, R.attr.colorPrimary)
        when (taskResult) {
            TaskResult.NORMAL -> {
                gameActionTextView?.setBackgroundColor(
                    ContextCompat.getColor(
                        TreespotApplication.application,
                        R.color.white
                    )
                )
                gameActionTextView?.setTextColor(
                    ContextCompat.getColor(
                        TreespotApplication.application,
                        R.color.black
                    )
                )
                gameActionTextView?.text = context.getString(R.string.skip)
            }

            // SUCCESS and FAIL get identical styling, so the button alone does not tell them
            // apart.
            TaskResult.SUCCESS -> {
                gameActionTextView?.setBackgroundColor(themeColorPrimary)
                gameActionTextView?.setTextColor(
                    ContextCompat.getColor(
                        TreespotApplication.application,
                        R.color.white
                    )
                )
                gameActionTextView?.text = context.getString(R.string.next1)
            }

            TaskResult.FAIL -> {
                gameActionTextView?.setBackgroundColor(themeColorPrimary)
                gameActionTextView?.setTextColor(
                    ContextCompat.getColor(
                        TreespotApplication.application,
                        R.color.white
                    )
                )
                gameActionTextView?.text = context.getString(R.string.next1)
            }
        }
    }
}
