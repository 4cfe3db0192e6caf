/*
 * Quest description panel that can show a hint button, where each help type opens its own hint
 * dialog and the dialog's left button is passed back to the host through dialogAction.
 * setHelpListener only works once the view exists. Hint dialogs are added through
 * childFragmentManager, so onAttachFragment sees each one, including ones restored after
 * recreation, and connects its left button.
 */
package pl.norririo.treespot.featureQuest.game

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureQuest.R

class DescriptionFragment : AbstractQuestDescriptionFragment() {
    override val layoutId: Int = R.layout.fragment_description_panel

    /**
     * Injected through Koin; each hint branch passes one of its values to DialogManager.init.
     */
    private val questSettings: AbstractQuestSettings by inject()

    /**
     * Read when the button is clicked, not when the dialog is attached, so the host can set or
     * replace it later; if it is null, the click does nothing.
     */
    var dialogAction: ((DialogType) -> Unit)? = null
    /**
     * One tag is shared by every hint dialog added to childFragmentManager.
     */
    private val hintDialog = "hintDialog"

    /**
     * Does nothing while view is null, so call it after the view is created. NONE hides the
     * button, and the other handled types show it with their own dialog.
     */
    fun setHelpListener(helpType: HelpType) {
        when (helpType) {
            HelpType.NONE ->
                view?.findViewById<ImageView>(R.id.hint_button)?.visibility = View.GONE
            HelpType.MOVE_TO_START -> {
                view?.findViewById<ImageView>(R.id.hint_button)?.apply {
                    visibility = View.VISIBLE
                    onClick {
                        DialogManager.init(questSettings.MOVE_TO_START)
                            .show(childFragmentManager, hintDialog)
                    }
                }
            }
            HelpType.SHOW_MARKER -> {
                view?.findViewById<ImageView>(R.id.hint_button)?.apply {
                    visibility = View.VISIBLE
                    onClick {
                        DialogManager.init(questSettings.MARKER_SHOW)
                            .show(childFragmentManager, hintDialog)
                    }
                }
            }
            HelpType.MOVE_TO_GAME -> {
                view?.findViewById<ImageView>(R.id.hint_button)?.apply {
                    visibility = View.VISIBLE
                    onClick {
                        DialogManager.init(questSettings.RUN_GAME)
                            .show(childFragmentManager, hintDialog)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called for every attached child, including dialogs restored after recreation whose click
     * lambdas were lost. A DialogManager with a null type or dialogType gets no listener.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DialogManager) {
            childFragment.type?.dialogType?.let { type ->
                childFragment.setLeftButtonListener {
                    dialogAction?.invoke(type)
                }
            }
        }
    }
}
