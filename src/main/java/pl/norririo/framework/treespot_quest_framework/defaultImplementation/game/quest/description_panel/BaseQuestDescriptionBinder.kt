package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.view.FullScreenAwareSlidingPanel
import pl.norririo.library.view_utils_library.onClick

/**
 * The panel below the map: the current game's description and which game of the quest it is; its
 * show button opens and closes the sliding panel.
 */
open class BaseQuestDescriptionBinder(itemView: View, val context: Context) {

    private val description: TextView? = itemView.findViewById(R.id.description)
    private val taskCounter: TextView? = itemView.findViewById(R.id.task_counter)
    private val showButton: View? = itemView.findViewById(R.id.show_button)

    open fun bind(questGame: QuestGame, index: Int, count: Int) {
        description?.text = HtmlCompat.fromHtml(questGame.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
        taskCounter?.text = context.getString(R.string.quest_game_counter, index + 1, count)
    }

    fun bindPanel(panel: FullScreenAwareSlidingPanel) {
        showButton?.onClick { if (panel.isExpanded) panel.collapse() else panel.expand() }
    }
}
