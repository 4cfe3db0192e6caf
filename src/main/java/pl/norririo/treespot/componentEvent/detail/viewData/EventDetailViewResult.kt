/*
 * Each result builds the next view state by copying the last one. Every case keeps or replaces the
 * event detail, so the shown event survives loading and errors.
 */
package pl.norririo.treespot.componentEvent.detail.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.EventDetail

sealed class EventDetailViewResult : ViewResult<EventDetailViewState> {

    class OnEventLoaded(private val eventDetail: EventDetail) : EventDetailViewResult() {
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState {
            // The fifth flag is true when there are related places. The last flag is true when the
            // multimedia differs from the previous detail's, so a first load with non-null
            // multimedia gives true.
            return lastState.copy(eventDetail, true, false, false, eventDetail.relatedPlaces.isNotEmpty(), eventDetail.multimedia != lastState.eventDetail?.multimedia)
        }
    }

    object LoadingStarted : EventDetailViewResult() {
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState {
            // Keeps the previous detail so a shown event stays visible while reloading.
            return lastState.copy(lastState.eventDetail, false, false, true)
        }
    }

    class ErrorOccured(val requestFailure: RequestFailure) : EventDetailViewResult() {
        override fun toViewState(lastState: EventDetailViewState): EventDetailViewState {
            return lastState.copy(lastState.eventDetail, false, true, false)
        }
    }
}
