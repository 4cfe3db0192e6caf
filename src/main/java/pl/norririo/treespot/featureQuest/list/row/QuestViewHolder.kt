/*
 * Binds a Quest to a card's views through shared item loaders, then turns its progress into a
 * status label. Both the full-list manager and the thumbnail manager use it, each passing in the
 * views from its own layout.
 */
package pl.norririo.treespot.featureQuest.list.row

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.RowQuestInfoBinding
import pl.norririo.treespot.featureQuest.view.QuestStatusView
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

/**
 * A quest card: name, photo, duration and length, and the user's progress (new, in progress,
 * finished; nothing when unknown).
 */
class QuestViewHolder(
    itemView: View,
    private val name: TextView,
    private val photo: ImageView,
    private val state: QuestStatusView,
    private val questInfo: RowQuestInfoBinding,
) : BaseViewHolder<Quest>(itemView) {

    override fun bind(position: Int, entity: Quest) {
        loadItemName(entity, name)
        // Falls back to the local no-photo drawable when the quest has no image.
        loadItemImage(entity, photo, Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM)
        loadItemDuration(entity, questInfo.questDuration)
        loadItemDistance(entity, questInfo.questLength)
        // The when covers all four progress kinds; Started and Finished are matched by type.
        val stateText = when (entity.progress) {
            QuestProgress.Unknown -> null
            QuestProgress.NotStarted -> R.string.msg_new
            is QuestProgress.Started -> R.string.in_progress
            is QuestProgress.Finished -> R.string.finished
        }
        // View holders are reused, so the label is hidden or shown on every bind instead of
        // keeping the state from an earlier quest.
        if (stateText == null) state.hideView() else {
            state.setText(stateText)
            state.showView()
        }
    }
}
