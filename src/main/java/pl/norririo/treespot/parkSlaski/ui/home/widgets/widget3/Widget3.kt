/*
 * Binds a horizontal quest list and a see-more button inside the given view to Widget3Model and
 * RecommendedQuestsPort. Construction sets up the list and routes clicks to the port. Until
 * startListening is called, no model data reaches the list.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget3

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget3(
    val view: View,
    private val widget3Model: Widget3Model,
    private val recommendedQuestsPort: RecommendedQuestsPort

) {
    init {
        // Items run left to right without reversal, and the snap helper settles each scroll with
        // an item aligned to the start edge.
        view.findViewById<QuestList>(R.id.recommended_quests_list).initialize(
            QuestThumbnailViewHolderManager(),
            LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START),
            NamedItemCallback()
        )

        // The tapped row's id is passed to the port unchanged.
        view.findViewById<QuestList>(R.id.recommended_quests_list).onRowClickedListener {
            recommendedQuestsPort.navigateToQuestDetail(it.id)
        }

        view.findViewById<MaterialButton>(R.id.recommended_quest_list_see_more_button).onClick {
            recommendedQuestsPort.openQuests()
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        // Each emission is handed to the list as a new mutable copy. The whole widget root, not
        // just the list, follows the result: showView for a non-empty list, hideView for an empty
        // one.
        widget3Model.questsLiveData.observeSkipNull(lifecycleOwner) { quests ->
            view.findViewById<QuestList>(R.id.recommended_quests_list).submitList(quests.toMutableList())
            if (quests.isNotEmpty()) {
                view.showView()
            } else {
                view.hideView()
            }
        }
    }
}
