package pl.norririo.treespot.componentEvent.calendar.viewData

import pl.norririo.treespot.guideCommon.event.Event

/**
 * The events the calendar marks on their start days.
 */
data class EventCalendarViewState(val events: List<Event> = emptyList())
