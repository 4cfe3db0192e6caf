/*
 * Drives the place detail screen: loading a place fetches its detail, open schedules and events in
 * a coroutine and reports each step as a PlaceDetailViewResult in resultData. scanMap folds every
 * result onto the previous PlaceDetailViewState to form stateData, so fields a result does not
 * touch carry over. A collector on database updates reloads the place using the id held in the
 * current state. Navigation requests bypass the state and go out as one-off effects through
 * effectData.
 */
package pl.norririo.treespot.guideModel.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesWidgetModel
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class PlaceDetailViewModel(
    private val placeRepository: PlaceDetailWithFacebookRepository,
    favouritesRepository: FavouritesRepository,
    private val eventRepository: EventRepository,
    private val openScheduleRepository: OpenScheduleRepository
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Input side of the state fold; every value set here is passed to mapResultToViewState
     * together with the latest state.
     */
    private val resultData = MutableLiveData<PlaceDetailViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceDetailViewState>()

    val stateData: LiveData<PlaceDetailViewState> = mutableStateData

    private var mutableEffectData = MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> = mutableEffectData

    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    var wasAudioInitialized = false

    init {
        // Set up in init before any load can run, so the LoadingStarted emitted by the first load
        // is already folded into the state.
        mutableStateData.scanMap(PlaceDetailViewState(), resultData, ::mapResultToViewState)

        launch {
            //RELOAD POINT OF INTEREST WHEN DATABASE IS UPDATED
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                reloadPlace()
            }
        }
    }


    private fun mapResultToViewState(
        lastState: PlaceDetailViewState,
        result: PlaceDetailViewResult
    ): PlaceDetailViewState {
        return result.toViewState(lastState)
    }


    fun loadPlace(itemId: ItemId) {
        // Only this entry point goes through functionBlock under the "loadPlace" key; reloads
        // after database updates call load directly and skip it.
        functionBlock.executeOnce("loadPlace") {
            load(itemId)
        }
    }

    private fun load(id: ItemId) {
        // Assigned synchronously through value, so the loading flags show before the coroutine
        // starts fetching.
        resultData.value = PlaceDetailViewResult.LoadingStarted

        launch {
            try {

                // Fetched in sequence because open schedules need the place's own id from the
                // loaded detail, while events are filtered by the raw value of the requested id.
                val placeDetail = placeRepository.getPlaceDetailWithFacebook(id)
                val openSchedules = openScheduleRepository.getForItem(placeDetail.place.id)
                val events = eventRepository.getEvents(
                    ItemSqlBuilder()
                        .withSimple()
                        .withEventAttributes()
                        .filterEventsByObjectId { FilterOption.EQ(it, id.rawValue) }
                        .buildSql()
                )

                // Emitted only after all three fetches succeed, so the state never holds a partial
                // mix of fresh and old data.
                resultData.changeValue(PlaceDetailViewResult.OnPlaceLoaded(placeDetail, events, openSchedules))

            } catch (e: Throwable) {
                e.printStackTrace()
                // Any failure in any of the three fetches ends up here; the previously loaded data
                // stays in the state because ErrorOccured only changes flags.
                resultData.changeValue(
                    PlaceDetailViewResult.ErrorOccured(
                        RequestFailure(e)
                    )
                )
            }
        }
    }

    private fun reloadPlace() {
        // Uses the id of the place currently in the state, so nothing is reloaded until a place
        // has been loaded at least once.
        stateData.value?.placeDetail?.place?.let {
            load(it.id)
        }
    }




    fun navigateToCumulativeMap(itemId: ItemId) {
        // Restricts the map's loaded places to the single item with this id.
        val policy = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToPlaces(0, 14.0, false),
            CumulativeMapLoadPolicy.Places(ItemModifier.Id(itemId))
        )
        // Sent as an effect rather than folded into the state, so opening the map is not replayed
        // as part of the view state.
        mutableEffectData.postEvent(PlaceDetailViewEffect.OpenCumulativeMap(policy))
    }
}
