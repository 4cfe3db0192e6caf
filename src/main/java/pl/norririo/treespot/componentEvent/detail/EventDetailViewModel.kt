/*
 * Drives the event detail screen by posting each load step as a result into resultData, where it
 * is folded with the previous state into stateData. Loading starts through loadEvent, and after
 * that every database update reloads the event whose id is held in the current state. Navigation
 * requests go out separately as effects in effectData.
 */
package pl.norririo.treespot.componentEvent.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.componentEvent.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.componentEvent.detail.viewData.EventDetailViewResult
import pl.norririo.treespot.componentEvent.detail.viewData.EventDetailViewState
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class EventDetailViewModel(private val EventRepository: EventRepository) : BaseCoroutineViewModel() {

    /**
     * Runs the initial load under the key "loadEvent"; reloads call load directly and do not go
     * through this block.
     */
    private val functionBlock = LoggingFunctionBlock()

    private val resultData = MutableLiveData<EventDetailViewResult>()

    private val mutableStateData: MediatorLiveData<EventDetailViewState> = MediatorLiveData<EventDetailViewState>()
    val stateData: LiveData<EventDetailViewState> = mutableStateData

    private var mutableEffectData: MutableLiveData<LifecycledObject<EventDetailViewEffect>> = MutableLiveData()

    val effectData: LiveData<LifecycledObject<EventDetailViewEffect>> = mutableEffectData

    init {
        // mapResultToViewState gets the previous state and the new result, so each state is built
        // from the one before it, starting from a default EventDetailViewState.
        mutableStateData.scanMap(EventDetailViewState(), resultData, ::mapResultToViewState)

        // Reload the shown event whenever the database gets updated
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                reloadEvent()
            }
        }
    }

    private fun mapResultToViewState(lastState: EventDetailViewState, result: EventDetailViewResult): EventDetailViewState {
        return result.toViewState(lastState)
    }

    fun loadEvent(itemId: ItemId) {
        functionBlock.executeOnce("loadEvent") {
            load(itemId)
        }
    }

    private fun load(itemId: ItemId) {
        // Set synchronously so the loading state appears before the coroutine starts. Because this
        // assigns a LiveData value, it must run on the main thread.
        resultData.value = EventDetailViewResult.LoadingStarted

        launch {
            // Any failure of the repository call becomes an ErrorOccured result instead of leaving
            // the coroutine unhandled.
            try {
                val detail = EventRepository.getEventDetail(itemId)
                resultData.changeValue(EventDetailViewResult.OnEventLoaded(detail))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                resultData.changeValue(EventDetailViewResult.ErrorOccured(RequestFailure(throwable)))
            }
        }
    }

    private fun reloadEvent() {
        // Takes the id from the last shown detail. If nothing has loaded yet, the chain yields
        // null and no reload happens.
        mutableStateData.value?.eventDetail?.event?.id?.let { load(it) }
    }

    fun navigateToCumulativeMap(itemId: ItemId) {
        val locationPolicy = CumulativeMapAnimatePolicy.ToPlaces(0, 14.0, false)
        val dataLoadPolicy = CumulativeMapLoadPolicy.Events(ItemModifier.Id(itemId))
        val cumulativeMapPolicy = CumulativeMapPolicy(locationPolicy, dataLoadPolicy)

        // Sent through effectData, not stateData. The load policy limits the map's events to the
        // one with itemId.
        mutableEffectData.postEvent(EventDetailViewEffect.OpenCumulativeMap(cumulativeMapPolicy))
    }
}
