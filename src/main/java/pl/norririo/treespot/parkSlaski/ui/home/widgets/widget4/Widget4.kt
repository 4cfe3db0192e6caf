/*
 * Shows recommended events in a horizontal snapping list with a see-more button, in the same way
 * Widget3 shows quests. Construction sets up the list and routes row and button clicks to
 * RecommendedEventsPort. startListening observes Widget4Model.eventsLiveData and pushes each
 * emission into the list. It then jumps back to the first item and toggles the view's visibility.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget4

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
import pl.norririo.treespot.componentEvent.recommended.RecommendedEventsPort
import pl.norririo.treespot.componentEvent.recommended.ThumbnailEventViewHolderManager
import pl.norririo.treespot.guideCommon.event.list.EventList
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget4(
    val view: View,
    private val widget4Model: Widget4Model,
    private val recommendedEventsPort: RecommendedEventsPort
) {
    init {
        // Same setup as the quest list: left-to-right layout with no reversal, and snapping to the
        // start edge.
        view.findViewById<EventList>(R.id.recommended_events_list).initialize(
            ThumbnailEventViewHolderManager(),
            LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START),
            NamedItemCallback()
        )

        // The clicked row's id goes to startEventDetail. The see-more button below opens the full
        // list through openEvents.
        view.findViewById<EventList>(R.id.recommended_events_list).onRowClickedListener {
            recommendedEventsPort.startEventDetail(it.id)
        }

        view.findViewById<MaterialButton>(R.id.recommended_event_list_see_more_button).onClick {
            recommendedEventsPort.openEvents()
        }


    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget4Model.eventsLiveData.observeSkipNull(lifecycleOwner) { events ->
            view.findViewById<EventList>(R.id.recommended_events_list).submitList(events.toMutableList())
            // Every emission scrolls back to the first event, even one whose content has not
            // changed.
            view.findViewById<EventList>(R.id.recommended_events_list).scrollToPosition(0)
            // Visibility applies to the whole widget root: shown for a non-empty list and hidden
            // for an empty one.
            if (events.isNotEmpty()) {
                view.showView()
            } else {
                view.hideView()
            }
        }
    }
}
