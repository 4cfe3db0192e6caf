/*
 * Gives the abstract quest task screen its layout, a QuizTaskViewModel scoped to this fragment,
 * and a BaseQuestTaskBinder built from this fragment's view, context and child fragment manager.
 */
package pl.norririo.treespot.featureQuest.game

import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.norririo.treespot.featureQuest.R

class QuestTaskFragment : AbstractQuestTaskFragment() {
    override val questTaskViewModel: AbstractQuestTaskViewModel by lazy {
        ViewModelProviders.of(this).get(QuizTaskViewModel::class.java)
    }

    override val questTaskBinder: BaseQuestTaskBinder by lazy {
        // This binder is lazy because it needs the view, so its first use must come after view
        // creation or the cast of a null view throws.
        BaseQuestTaskBinder(view as ViewGroup, requireContext(), childFragmentManager)
    }

    override val layoutId: Int = R.layout.fragment_quest_task

}
