/*
 * Turns each favourites-list event into a new FavouritesListViewState by copying the previous
 * state. TripsLoaded and PlacesLoaded each replace one list and set the shown type.
 * FavouritesChanged prunes both cached lists against the surviving ids. Loading and Error only
 * flip status flags, leaving the lists and the empty flag from the last state in place.
 */
package pl.norririo.treespot.componentFavourites.model.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings.FavouriteType.PLACE
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings.FavouriteType.TRIP
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class FavouritesListViewResult : ViewResult<FavouritesListViewState> {

  class TripsLoaded(val trips: List<Trip>) : FavouritesListViewResult() {
    override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState {
      val resultsIsEmpty = trips.isEmpty()
      return lastState.copy(
        isLoaded = true,
        isLoading = false,
        resultIsEmpty = resultsIsEmpty,
        error = false,
        type = TRIP,
        trips = trips
      )
    }
  }

  class PlacesLoaded(val places: List<Place>) : FavouritesListViewResult() {
    override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState {
      val resultsIsEmpty = places.isEmpty()
      return lastState.copy(
        isLoaded = true,
        isLoading = false,
        resultIsEmpty = resultsIsEmpty,
        error = false,
        type = PLACE,
        places = places
      )
    }
  }

  class FavouritesChanged(val ids: List<Int>) : FavouritesListViewResult() {
    override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState {
      // Keeps only items whose raw id is still in ids, so removals show without a reload: places
      // with ids 1, 2 and 3 and ids [1, 3] leave places 1 and 3; filtering can never add items
      // back.
      val places = lastState.places.filter { ids.contains(it.id.rawValue) }
      val trips = lastState.trips.filter { ids.contains(it.id.rawValue) }

      // The empty flag follows whichever list the current type shows; the other list is pruned but
      // does not affect it, and the type itself is kept.
      val resultIsEmpty = if (lastState.type == PLACE) places.isEmpty() else trips.isEmpty()

      return lastState.copy(
        isLoaded = true,
        isLoading = false,
        resultIsEmpty = resultIsEmpty,
        error = false,
        trips = trips,
        places = places
      )
    }
  }

  object Loading : FavouritesListViewResult() {
    override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState {
      return lastState.copy(
        isLoaded = false,
        isLoading = true,
        error = false
      )
    }
  }

  object Error : FavouritesListViewResult() {
    override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState {
      return lastState.copy(
        isLoaded = false,
        isLoading = false,
        error = true
      )
    }
  }
}
