/*
 * Reducer steps for the trip detail map controls, each copying the last state. The places button
 * and the places menu never show together. Loading places opens the menu and hides the button.
 * Closing the menu brings the button back only in fullscreen when there are places, and any
 * fullscreen change closes the menu.
 */
package pl.norririo.treespot.guideModel.trip.detail

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripDetailFeatureViewResult : ViewResult<TripDetailFeatureViewState> {

    /**
     * Any change closes the places menu; the button shows over the full screen map when the trip
     * has places.
     */
    class FullcreenChanged(private val isFullscreen: Boolean, private val placesCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(
            showFullScreen = isFullscreen,
            showPlacesButton = isFullscreen && placesCount > 0,
            showPlacesMenu = false
        )
    }

    class PoiLoadedToShow(private val places: List<Place>) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState) =
            lastState.copy(places = places, showPlacesMenu = true, showPlacesButton = false)
    }

    object ClosePoiMenu : TripDetailFeatureViewResult() {
        /**
         * Example: closing the menu while not in fullscreen leaves the button hidden, even with
         * places loaded.
         */
        override fun toViewState(lastState: TripDetailFeatureViewState) = lastState.copy(
            showPlacesMenu = false,
            showPlacesButton = lastState.showFullScreen && lastState.places.isNotEmpty()
        )
    }
}
