/*
 * Loads trip items for the trip list and keeps the screen state as a running fold of results. A
 * load goes from loadWithModifiers to inHandler (built with createNewSqlBuilder), then to
 * loadItemsAsync and loadItems. loadItems reads the trips for the SQL, passes them with the
 * current modifiers through outHandler and posts a TripsLoaded result. The map button calls post
 * visibility results into the same stream. Each modifier change also reloads the trip category
 * hierarchy into selectedCategories, and each database update reloads the list with the current
 * modifiers.
 */
package pl.norririo.treespot.guideModel.trip.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers

/**
 * The trip list: the trips the modifiers choose (heaviest first by default), with the trip
 * categories to filter by; reloaded when the database changes.
 */
class TripListViewModel(
    private val tripListRepository: TripRepository,
    private val categoryRepository: CategoryRepository
) : SqlItemListViewModel<Trip, ItemSqlBuilder>() {

    /**
     * This LiveData holds results, not state. In init, stateScanMap starts from
     * TripListViewState() and combines each result with the last state through toViewState.
     */
    private val resultData = MutableLiveData<TripListViewResult>()
    private val mutableStateData = MediatorLiveData<BoxedValue<TripListViewState>>()
    val stateData: LiveData<BoxedValue<TripListViewState>> = mutableStateData

    /**
     * Applied to the trips already read from SQL, with the current modifiers, before they are
     * published.
     */
    private val outHandler = ListPositionableItemModifierHandler<Trip>()
    private val inHandler = SqlItemModifierHandler(::createNewSqlBuilder) { loadItemsAsync(it) }

    private val mutableSelectedCategoriesData = MutableLiveData<CategoriesModifiers?>()
    val selectedCategories: LiveData<CategoriesModifiers?> = mutableSelectedCategoriesData

    /**
     * Weight(false) is the sort behind the heaviest-first default.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Weight(false))

    init {
        mutableStateData.stateScanMap(TripListViewState(), resultData) { state, result -> result.toViewState(state) }

        // Runs for each modifier list that loadWithModifiers publishes. The categories are read in
        // a coroutine and posted with postValue, which pairs the TRIP hierarchy with those
        // modifiers.
        itemModifierData.observeSkipNull(this) { modifiers ->
            launch {
                mutableSelectedCategoriesData.postValue(
                    CategoriesModifiers(categoryRepository.getCategories(CategoryType.TRIP), modifiers)
                )
            }
        }

        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                loadWithModifiers(getCurrentModifiers())
            }
        }
    }

    /**
     * Every query is limited to items that the isTrip option accepts, with the simple and trip
     * attribute selections added.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder =
        ItemSqlBuilder().filterByType { it.isTrip }.withSimple().withTripAttributes()

    fun loadAll() {
        executeOnce("loadAll") {
            loadWithModifiers(defaultModifiers)
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        val trips = outHandler.handle(getCurrentModifiers(), tripListRepository.getTrips(sql))
        resultData.changeValue(TripListViewResult.TripsLoaded(trips))
    }

    fun hideMapButton() {
        // resultData.value is set directly, which LiveData only allows on the main thread; the
        // same holds for showMapButton.
        resultData.value = TripListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        resultData.value = TripListViewResult.MapButtonVisibilityChanged(true)
    }
}
