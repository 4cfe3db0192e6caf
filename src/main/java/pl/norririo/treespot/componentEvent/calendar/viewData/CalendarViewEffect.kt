/*
 * One-off commands from the calendar view model to its view.
 */
package pl.norririo.treespot.componentEvent.calendar.viewData

sealed class CalendarViewEffect {
    object ClearCalendar : CalendarViewEffect()
}
