/*
 * Inflates the full-list row layout and passes its name, photo, status and info views to the
 * shared QuestViewHolder.
 */
package pl.norririo.treespot.featureQuest.list.row

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureQuest.databinding.RowQuestBinding
import pl.norririo.treespot.questCommon.quest.Quest

/**
 * Quest rows of the full quest list.
 */
class QuestViewHolderManager : ViewHolderManager<Quest>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Quest> =
        with(RowQuestBinding.inflate(layoutInflater, parent, false)) {
            // This row binding has to expose the same view names as the thumbnail binding, because
            // both feed the same holder.
            QuestViewHolder(root, questName, questPhoto, questState, itemQuestInfo)
        }
}
