/*
 * The events the list screen shows; empty before the first load.
 */
package pl.norririo.treespot.componentEvent.list

import pl.norririo.treespot.guideCommon.event.Event

data class EventListViewState(val events: List<Event> = emptyList())
