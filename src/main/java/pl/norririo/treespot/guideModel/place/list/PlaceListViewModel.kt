/*
 * Loads places with an SQL query built from item modifiers and turns each load result into a boxed
 * view state for the screen. A load call goes through the base class's loadWithModifiers to
 * executeLoadWithModifiers, where inHandler builds the query from createNewSqlBuilder and hands it
 * to loadItemsAsync. loadItems then queries the repository, post-processes the places with
 * outHandler and publishes them on resultData. Both result streams feed mutableStateData through
 * mapResultToViewState, which builds the new state from the previous one. Separately, every
 * modifier change pairs the place category hierarchy with those modifiers in selectedCategories.
 */
package pl.norririo.treespot.guideModel.place.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.state.BoxedValue
import pl.norririo.library.mvvm.architecture.liveData.state.stateScanMap
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class PlaceListViewModel(
    private val placeRepository: PlaceRepository,
    internal val categoryRepository: CategoryRepository
) : SqlItemListViewModel<Place, ItemSqlBuilder>(
) {
    private val resultData = MutableLiveData<PlaceListViewResult>()
    private val silentResultData = MutableLiveData<PlaceListViewResult>()
    private val mutableStateData = MediatorLiveData<BoxedValue<PlaceListViewState>>()
    val stateData: LiveData<BoxedValue<PlaceListViewState>> = mutableStateData

    /**
     * Works on places already loaded in memory, after the SQL query has run (see loadItems).
     */
    private val outHandler = PlaceModifierHandler()

    /**
     * Turns modifiers into a query on a fresh builder and passes the result to loadItemsAsync.
     */
    private val inHandler =
        SqlItemModifierHandler(::createNewSqlBuilder) { loadItemsAsync(it) }

    internal val mutableSelectedCategoriesData =
        MutableLiveData<CategoriesModifiers?>()
    val selectedCategories: LiveData<CategoriesModifiers?> = mutableSelectedCategoriesData

    /**
     * Each load method below starts from this list and appends its own filters.
     */
    override val defaultModifiers: List<ItemModifier> =
        listOf(ItemModifier.Sort.Weight(false))

    init {
        mutableStateData.stateScanMap(
            PlaceListViewState(),
            resultData,
            ::mapResultToViewState
        )
        // Map-button results come through this second source into the same mediator, which starts
        // it from its own fresh PlaceListViewState.
        mutableStateData.stateScanMap(
            PlaceListViewState(),
            silentResultData,
            ::mapResultToViewState
        )

        // postValue is used because the value is set from inside a coroutine rather than directly
        // on the observer's call.
        itemModifierData.observeSkipNull(this) { modifiers ->
            launch {
                val hierarchy =
                    categoryRepository.getCategories(CategoryType.PLACE)
                mutableSelectedCategoriesData.postValue(
                    CategoriesModifiers(
                        hierarchy,
                        modifiers
                    )
                )
            }
        }

        // Reload with the current modifiers whenever the database changes
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                loadWithModifiers(getCurrentModifiers())
            }
        }
    }

    /**
     * Every query starts from a builder limited to place items.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder =
        ItemSqlBuilder()
            .filterByType { it.isPlace }
            .withSimple()
            .withPostalCode()
            .withCity()

    fun loadAll() {
        // Each loader passes its own key to executeOnce.
        executeOnce("loadAll") {
            launch {
                loadWithModifiers(defaultModifiers)
            }
        }
    }

    fun loadByCategoryId(categoryId: Int) {
        executeOnce("loadByCategoryId") {
            launch {
                // For example, id 7 gives [Weight(false), CategoryIds([7])].
                loadWithModifiers(defaultModifiers + ItemModifier.CategoryIds(listOf(categoryId)))
            }
        }
    }

    fun loadPanoramas() {
        executeOnce("loadPanoramas") {
            launch {
                // Defaults then become [Weight(false), WithMultimedia(PANORAMA),
                // WithMultimedia(YOUTUBE)].
                val panoramasFilter =
                    ItemModifier.WithMultimedia(MultimediaType.PANORAMA)
                val youtubeFilter = ItemModifier.WithMultimedia(MultimediaType.YOUTUBE)
                loadWithModifiers(defaultModifiers + listOf(panoramasFilter, youtubeFilter))
            }
        }
    }

    override suspend fun executeLoadWithModifiers(
        modifiers: List<ItemModifier>
    ) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        var places = placeRepository.getPlaces(sql)
        // The current modifiers are read again here, since this method receives only the SQL and
        // not the list that built it.
        places = outHandler.handle(getCurrentModifiers(), places)
        resultData.changeValue(PlaceListViewResult.PlacesLoaded(places))
    }

    /**
     * Shared by both result sources, so any result type only needs its own toViewState to update
     * the state.
     */
    internal fun mapResultToViewState(
        lastState: PlaceListViewState,
        result: PlaceListViewResult
    ): PlaceListViewState = result.toViewState(lastState)

    fun hideMapButton() {
        // Assigning value directly requires the main thread, unlike postValue.
        silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(false)
    }

    fun showMapButton() {
        silentResultData.value = PlaceListViewResult.MapButtonVisibilityChanged(true)

    }
}
