/*
 * Drives the home screen's recommended-places widget. The constructor sets up a horizontal list
 * that snaps to its start edge and wires the row clicks and the see-more button to
 * RecommendedPlaceListPort. startListening connects the widget to Widget1Model's places. Every
 * update replaces the list, scrolls back to the first item, and shows or hides the whole widget
 * view depending on whether any places came.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget1

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideModel.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

/**
 * Places counterpart of Widget2: the recommended places as a horizontal row, hidden while empty.
 */
class Widget1(val view: View, private val widget1Model: Widget1Model, private val recommendedPlaceListPort: RecommendedPlaceListPort) {

    private val list = view.findViewById<PlaceList>(R.id.recommended_places_list)

    init {
        // Items snap to the start edge; NamedItemCallback is handed to the list together with the
        // holder manager.
        list.initialize(
            ThumbnailPlaceViewHolderManager(),
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START),
            NamedItemCallback()
        )
        // A clicked row navigates by the place's id.
        list.onRowClickedListener { recommendedPlaceListPort.navigateToPlaceDetail(it.id) }
        view.findViewById<MaterialButton>(R.id.recommended_list_see_more_button).onClick {
            recommendedPlaceListPort.openPlaces()
        }
    }

    fun startListening(lifecycleOwner: LifecycleOwner) {
        widget1Model.placesLiveData.observeSkipNull(lifecycleOwner) { places ->
            list.submitList(places.toMutableList())
            // Each new list starts from its first item.
            list.scrollToPosition(0)
            // The whole widget view is hidden while there are no places.
            if (places.isNotEmpty()) view.showView() else view.hideView()
        }
    }
}
