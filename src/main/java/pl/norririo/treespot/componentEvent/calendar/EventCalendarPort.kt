package pl.norririo.treespot.componentEvent.calendar

/**
 * The events screen hosting the calendar shares its calendar model with it.
 */
interface EventCalendarPort {
    val calendarViewModel: EventCalendarViewModel
}
