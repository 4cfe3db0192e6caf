/*
 * Builds level rows from view binding. The count lambda comes from the list's owner, so each bind
 * can tell whether its row is the last one.
 */
package pl.norririo.treespot.featureQuest.level.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.featureQuest.databinding.RowLevelBinding
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/**
 * Level rows: photo, name and the finished games it takes; the line below joins a row to the next.
 */
class LevelViewHolderManager(private val count: () -> Int) : ViewHolderManager<QuestLevel>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<QuestLevel> {
        val binding = RowLevelBinding.inflate(layoutInflater, parent, false)
        return object : BaseViewHolder<QuestLevel>(binding.root) {
            override fun bind(position: Int, entity: QuestLevel) {
                // Loads the medium-size photo into the level image, falling back to the app's
                // no-photo image.
                entity.getPhoto(ImageSize.MEDIUM, AppConstants.noPhoto).load(binding.levelPhoto).loadInto(binding.levelPhoto)
                binding.levelName.text = entity.name
                // The level's points are written into the games field as plain text.
                binding.games.text = entity.points.toString()
                // The count is read at bind time. With 5 levels, rows 0 to 3 show the line and row
                // 4 hides it; a count of 0 hides it on every row.
                binding.lineBottom.setVisibilityBoolean(position < count() - 1)
            }
        }
    }
}
