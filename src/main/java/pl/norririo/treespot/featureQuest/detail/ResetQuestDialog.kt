/*
 * Shows a confirmation dialog for resetting a quest whose id comes from the fragment arguments.
 * Pressing reset passes that id to onResetClick and then dismisses, while cancel and close only
 * dismiss. The handlers are attached in onViewStateRestored, which runs after the binding root
 * returned by onCreateView is in place.
 */
package pl.norririo.treespot.featureQuest.detail

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setAlphaOnColor
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.DialogResetQuestBinding
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

internal class ResetQuestDialog : DialogFragment() {

    private val viewBinding by lazyFragment { DialogResetQuestBinding.inflate(layoutInflater) }

    /**
     * This is not kept in arguments or saved state, so a dialog the system recreates starts with
     * it null, and reset then only dismisses.
     */
    var onResetClick: ((questId: QuestId) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Quest
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        // Close
        viewBinding.cancelButton.onClick { dismiss() }
        viewBinding.closeButton.onClick { dismiss() }
        val backgroundColor = loadColorAttr(
            context = requireContext(),
            attr = R.attr.colorOnSurface
        ).setAlphaOnColor(50)
        viewBinding.closeButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)

        // Reset
        viewBinding.resetButton.onClick {
            onResetClick?.invoke(questId)
            dismiss()
        }
    }
}
