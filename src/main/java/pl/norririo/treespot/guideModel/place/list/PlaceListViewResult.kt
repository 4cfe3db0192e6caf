/*
 * Reducer steps for the place list state. Each result copies the last state and replaces only the
 * places or only the map button flag, leaving every other field as it was.
 */
package pl.norririo.treespot.guideModel.place.list

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {

    class PlacesLoaded(private val places: List<Place>) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState) = lastState.copy(places = places)
    }

    class MapButtonVisibilityChanged(private val isVisible: Boolean) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState) = lastState.copy(showMapButton = isVisible)
    }
}
