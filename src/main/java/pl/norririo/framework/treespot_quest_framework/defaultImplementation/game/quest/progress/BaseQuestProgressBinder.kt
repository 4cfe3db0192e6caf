/*
 * Fills a progress seek bar and a percentage label from the active game index and total game
 * count. bind drives both setters, and both share one truncating percentage calculation;
 * subclasses can override either setter.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress

import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import pl.norririo.framework.treespot_quest_framework.R

open class BaseQuestProgressBinder(
        itemView: View,
        val context: Context,
) {

    /**
     * Either view may be absent from the layout, in which case its binding step is skipped.
     */
    private val progress: SeekBar? = itemView.findViewById(R.id.progress)
    private val progressText: TextView? = itemView.findViewById(R.id.progress_text)

    fun bind(activeGame: Int, totalGames: Int) {
        bindProgress(activeGame, totalGames)
        bindProgressText(activeGame, totalGames)
    }

    protected open fun bindProgress(activeGame: Int, totalGames: Int) {
        // Consume all touches so the seek bar works as a read-only indicator
        progress?.setOnTouchListener { _, _ -> true }
        val calculateProgress = calculateProgress(activeGame, totalGames)

        // A zero result still shows a sliver of bar, while the label from bindProgressText reads
        // 0%.
        progress?.progress = if (calculateProgress == 0) 1 else calculateProgress
    }

    protected open fun bindProgressText(activeGame: Int, totalGames: Int) {
        progressText?.text = "${calculateProgress(activeGame, totalGames)}%"
    }

    private fun calculateProgress(activeGame: Int, totalGames: Int): Int {
        // Truncates toward zero: 1 of 3 gives 33.33, shown as 33; a total of 0 yields 0 rather
        // than dividing by zero.
        return if (totalGames == 0) 0 else ((activeGame.toFloat() / totalGames.toFloat()) * 100f).toInt()
    }
}
