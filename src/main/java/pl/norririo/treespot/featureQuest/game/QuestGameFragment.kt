/*
 * Fills in the abstract quest game screen with this feature's layout, description panel,
 * end-of-game dialog and a view model scoped to this fragment, and hands map work to a child
 * QuestMapFragment. onViewStateRestored creates or finds that child, so every questMapPort call
 * depends on it having run first. When the quest ends, its id is queued in GamesPreferences and an
 * end dialog is shown, and onAttachFragment wires that dialog's buttons. Loaded quests and
 * help-type changes are also passed on to the description panel.
 */
package pl.norririo.treespot.featureQuest.game

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.AbstractQuestGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestMapPort
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.questCommon.quest.QuestId

class QuestGameFragment : AbstractQuestGameFragment() {

    /**
     * Set only in onViewStateRestored; any questMapPort call made before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapFragment: QuestMapFragment

    /**
     * The casts in onQuestLoaded and onHelpTypeChanged need this to stay a DescriptionFragment.
     */
    override var descriptionFragment: AbstractQuestDescriptionFragment = DescriptionFragment()

    /**
     * Created on first access and kept by the fragment's ViewModelStore, so it outlives
     * configuration changes.
     */
    override val questViewModel: AbstractQuestViewModel by lazy {
        ViewModelProviders.of(this).get(QuestGameDetailViewModel::class.java)
    }

    override val layoutId: Int = R.layout.fragment_main_quest_game

    override val gameDialog: AbstractGameDialog = GameDialog()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state this is a first start, so the map is added. After a restore, the
        // child fragment manager has already recreated it, and adding another would create a
        // duplicate.
        if (savedInstanceState == null) {
            mapFragment = QuestMapFragment()
            childFragmentManager.beginTransaction().replace(R.id.map_fragment_container, mapFragment).commit()
        } else {
            // The cast throws if the container holds any other fragment type.
            mapFragment = childFragmentManager.findFragmentById(R.id.map_fragment_container) as QuestMapFragment
        }
        // Keep the content below the status bar
        view?.setOnApplyWindowInsetsListener { _, insets ->
            view?.let {
                // The root's parent must supply margin layout params, or this cast throws.
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.systemWindowInsetTop
                // The params are assigned back so the new top margin triggers a new layout.
                it.layoutParams = params
            }
            // The insets are returned unchanged rather than consumed.
            insets
        }
    }

    /**
     * Each member forwards to mapFragment.
     */
    override val questMapPort: QuestMapPort = object : QuestMapPort {
        override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
            mapFragment.onAreaChanged(show, center, radius)
        }

        override fun rebindPois(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {
            mapFragment.rebindPois(quest, visited, currentGame, displayMarker)
        }

        override fun setHelpListener(helpType: HelpType) {
            mapFragment.setHelpListener(helpType)
        }

        override fun translateMapButtons(translate: Int) {
            mapFragment.translateMapButtons(translate)
        }

        override fun rebind(quest: Quest, questState: QuestState) {
            mapFragment.rebind(quest, questState)
        }

        override fun moveCamera(position: LatLng) {
            mapFragment.moveCamera(position)
        }

        // The callback is kept only on the map fragment, so both reading and writing it go there.
        override var dialogAction: (DialogType) -> Unit
            get() = mapFragment.dialogAction
            set(value) {
                mapFragment.dialogAction = value
            }

        override fun addStartMarker(latLng: LatLng) {
            mapFragment.addStartMarker(latLng)
        }
    }

    override fun onQuestFinished(quest: Quest) {
        // The quest id is queued as a string before the dialog opens, so it is recorded even if
        // the dialog is dismissed without a choice.
        val gamesPreferences = GamesPreferences()
        gamesPreferences.addGameToSend(quest.id.toString())
        val questEndGameDialog = QuestEndGameDialog()
        val bundle = Bundle()
        bundle.putQuestId(quest.id)
        // The id travels in the arguments, which survive recreation of the dialog.
        questEndGameDialog.arguments = bundle
        questEndGameDialog.show(childFragmentManager, "quest_end_dialog")
    }

    /**
     * The callbacks are lambdas, which cannot be saved in a Bundle. Setting them on attach means a
     * dialog recreated by the child fragment manager gets them again.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is QuestEndGameDialog) {
            childFragment.onCloseClick = { activity?.finish() }
            // The activity is finished first, then the id the dialog passes back is wrapped in a
            // QuestId and reported.
            childFragment.onSummaryClick = {
                activity?.finish()
                QuestFinishedListener.onQuestFinished(QuestId(it))
            }
        }
    }

    override fun onQuestLoaded(quest: Quest, questPlay: QuestPlay) {
        // The base handling runs first, then the panel's dialog actions are routed into
        // dialogAction with true.
        super.onQuestLoaded(quest, questPlay)
        (descriptionFragment as DescriptionFragment).dialogAction = {
            dialogAction(it, true)
        }
    }

    override fun onHelpTypeChanged(helpType: HelpType) {
        // The panel gets the same help type that the base class receives.
        super.onHelpTypeChanged(helpType)
        (descriptionFragment as DescriptionFragment).setHelpListener(helpType)
    }


}
