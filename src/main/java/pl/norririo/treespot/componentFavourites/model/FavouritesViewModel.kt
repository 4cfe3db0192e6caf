/*
 * Loads favourite places or trips with SQL built by ItemSqlBuilder, and each load posts Loading
 * and then its result into one shared view state. After a successful load it watches the favourite
 * flag of every id now in that state, through one combined flow, and posts the ids that are still
 * favourites. Only the watch started last runs. Removing an item only writes to the favourites
 * repository, and the watch then takes the item out of the lists.
 */
package pl.norririo.treespot.componentFavourites.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.componentFavourites.model.viewData.FavouritesListViewResult
import pl.norririo.treespot.componentFavourites.model.viewData.FavouritesListViewState
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * The favourite places and trips, by name. The items loaded are watched: one that stops being a
 * favourite (removed here or elsewhere) leaves the lists.
 */
class FavouritesViewModel(
    private val placeRepository: PlaceRepository,
    private val tripRepository: TripRepository,
    private val favouritesRepository: FavouritesRepository,
) : BaseCoroutineViewModel() {

    private val block = LoggingFunctionBlock()
    private val mutableStateData = MutableLiveData<FavouritesListViewState>()
    val stateData: LiveData<FavouritesListViewState> = mutableStateData

    /**
     * The running watch over the loaded ids, cancelled and replaced by each successful load.
     */
    private var observedItems: Job? = null

    /**
     * Folds the result into the state at once (the model's coroutines run on the main thread).
     */
    private fun post(result: FavouritesListViewResult) {
        mutableStateData.value = result.toViewState(mutableStateData.value ?: FavouritesListViewState())
    }

    /**
     * Loads the first tab once.
     */
    fun loadInitial() {
        block.executeOnce("loadInitialFavourites") {
            // Follows the order of FavouritesSettings.types, so with PLACE first the places are
            // loaded.
            when (FavouritesSettings.types.first()) {
                FavouritesSettings.FavouriteType.PLACE -> loadPlaces()
                FavouritesSettings.FavouriteType.TRIP -> loadTrips()
            }
        }
    }

    fun loadPlaces() = load {
        // Sorted ascending by name in SQL, so the list arrives in the order it is shown.
        val sql = ItemSqlBuilder().withSimple().filterByType { it.isPlace }.filterByPlanner()
            .sortByName { SortOption.ASC(it) }.buildSql()
        FavouritesListViewResult.PlacesLoaded(placeRepository.getPlaces(sql))
    }

    fun loadTrips() = load {
        // Trips also read withTripAttributes, on top of the simple columns the place query uses.
        val sql = ItemSqlBuilder().withSimple().withTripAttributes().filterByType { it.isTrip }.filterByPlanner()
            .sortByName { SortOption.ASC(it) }.buildSql()
        FavouritesListViewResult.TripsLoaded(tripRepository.getTrips(sql))
    }

    fun removePlace(place: Place) = remove(place.id.rawValue)

    fun removeTrip(trip: Trip) = remove(trip.id.rawValue)

    private fun remove(itemId: Int) {
        // Posts no state itself; the list shrinks once the watch reports the id as no longer a
        // favourite.
        launch { favouritesRepository.remove(itemId) }
    }

    private fun load(loader: suspend () -> FavouritesListViewResult) {
        launch {
            // Loading is posted before the loader runs, so the state shows it while the repository
            // reads.
            post(FavouritesListViewResult.Loading)
            val result = try {
                loader()
            } catch (e: Exception) {
                FavouritesListViewResult.Error
            }
            post(result)
            // The watch restarts only after a non-error result, and it covers the ids the new
            // state holds.
            if (result != FavouritesListViewResult.Error) observeLoadedItems()
        }
    }

    private fun observeLoadedItems() {
        val state = mutableStateData.value ?: return
        // The state can hold both places and trips from earlier loads, so ids from both lists are
        // watched. distinct keeps one flow per id: places 3 and 5 plus trip 5 give ids 3 and 5.
        val ids = (state.places.map { it.id.rawValue } + state.trips.map { it.id.rawValue }).distinct()
        // The old watch is cancelled before the empty check, so a load that leaves no items also
        // stops it.
        observedItems?.cancel()
        if (ids.isEmpty()) return
        observedItems = launch {
            // combine emits once every flow has a value, and again on each change. The flags line
            // up with ids by index, so flags [true, false] for ids [3, 5] give [3].
            // distinctUntilChanged drops repeats of the same list.
            combine(ids.map { id -> favouritesRepository.observe(id) }) { flags -> ids.filterIndexed { index, _ -> flags[index] } }
                .distinctUntilChanged()
                .collect { post(FavouritesListViewResult.FavouritesChanged(it)) }
        }
    }
}
