/*
 * End-of-game dialog with close and summary buttons. Each button runs its callback if one is set
 * and then dismisses the dialog; the summary button also passes the quest session id read from the
 * arguments.
 */
package pl.norririo.treespot.featureQuest.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureQuest.R

class QuestEndGameDialog : DialogFragment() {
    /**
     * These callbacks are not saved with the state, so after recreation they stay null until the
     * host sets them again.
     */
    var onSummaryClick: ((questSessionId: Int) -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_end_game, container, false)
    }

    /**
     * Wired here, once the view exists. If there are no arguments, the session id is 0.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val questSessionId = arguments?.getQuestId() ?: 0
        view?.findViewById<View>(R.id.close_button)!!.onClick {
            onCloseClick?.invoke()
            dismiss()
        }

        view?.findViewById<View>(R.id.summary_button)!!.onClick {
            onSummaryClick?.invoke(questSessionId)
            dismiss()
        }
    }
}
