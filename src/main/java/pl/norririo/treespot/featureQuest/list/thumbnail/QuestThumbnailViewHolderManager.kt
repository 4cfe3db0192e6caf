/*
 * Inflates the thumbnail row layout and wraps it in the same QuestViewHolder as the full list, so
 * only the layout differs.
 */
package pl.norririo.treespot.featureQuest.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureQuest.databinding.RowThumbnailQuestBinding
import pl.norririo.treespot.featureQuest.list.row.QuestViewHolder
import pl.norririo.treespot.questCommon.quest.Quest

/**
 * Quest cards for a horizontal list.
 */
class QuestThumbnailViewHolderManager : ViewHolderManager<Quest>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Quest> =
        with(RowThumbnailQuestBinding.inflate(layoutInflater, parent, false)) {
            // Same set of views as the full-list row; all binding logic lives in QuestViewHolder.
            QuestViewHolder(root, questName, questPhoto, questState, itemQuestInfo)
        }
}
