package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress

import android.os.Bundle
import android.view.ViewGroup

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R

open class QuestProgressFragment : ArgumentProcessorFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_quest_progress

    /**
     * Built on each use for the current view, which exists only after it is created; first use
     * must come after that.
     */
    protected open val questProgressBinder: BaseQuestProgressBinder
        get() = BaseQuestProgressBinder(view as ViewGroup, requireContext())

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Starts from the empty state: bar at 1, text "0%".
        questProgressBinder.bind(0, 0)
    }

    fun rebind(currentGame: Int, gameSize: Int) {
        questProgressBinder.bind(currentGame, gameSize)
    }
}
