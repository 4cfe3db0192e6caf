/*
 * Abstract fragment that pushes quest and game state into a BaseQuestDescriptionBinder built over
 * its own root view. rebind finds where the current game sits among the quest's games and passes
 * the game, that index and the game count to the binder. observePanel connects the binder to a
 * sliding panel. Both calls need the view to exist, since each builds a fresh binder from it.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel

import android.view.ViewGroup
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.view.FullScreenAwareSlidingPanel

abstract class AbstractQuestDescriptionFragment : ArgumentProcessorFragment() {

    /**
     * Built on each use for the current view, after onCreateView; before that `view` is null and
     * the cast throws.
     */
    protected val questDescriptionBinder: BaseQuestDescriptionBinder
        get() = BaseQuestDescriptionBinder(view as ViewGroup, requireContext())

    fun rebind(quest: Quest, currentGame: QuestGame) {
        quest.games?.run {
            // indexOfFirst returns -1 when no game in the list has the current game's id, and that
            // -1 is passed on as the index; a null games list skips binding entirely.
            val currentGameIndex = indexOfFirst { it.id == currentGame.id }

            questDescriptionBinder.run {
                bind(currentGame, currentGameIndex, size)
            }
        }
    }

    fun observePanel(slidingPanelView: FullScreenAwareSlidingPanel) {
        // The getter creates a new binder here, a separate instance from the one used in rebind.
        questDescriptionBinder.bindPanel(slidingPanelView)

    }
}
