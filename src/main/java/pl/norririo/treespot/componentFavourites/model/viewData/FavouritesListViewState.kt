/*
 * Holds what the favourites screen draws. showEmpty and showSuccess are both derived from isLoaded
 * and resultIsEmpty, so at most one of them is true.
 */
package pl.norririo.treespot.componentFavourites.model.viewData

import pl.norririo.treespot.componentFavourites.model.FavouritesSettings.FavouriteType
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

data class FavouritesListViewState(
    val isLoaded: Boolean = false,
    val isLoading: Boolean = false,
    val resultIsEmpty: Boolean = false,
    val error: Boolean = false,
    val type: FavouriteType = FavouriteType.PLACE,
    val trips: List<Trip> = emptyList(),
    val places: List<Place> = emptyList(),
) {
    /**
     * Before the first load both are false, whatever resultIsEmpty holds.
     */
    val showEmpty: Boolean get() = isLoaded && resultIsEmpty
    val showSuccess: Boolean get() = isLoaded && !resultIsEmpty
    val showLoading: Boolean get() = isLoading

    /**
     * The map and the routes need favourite places.
     */
    val showButtonMap: Boolean get() = isLoaded && places.isNotEmpty()
}
