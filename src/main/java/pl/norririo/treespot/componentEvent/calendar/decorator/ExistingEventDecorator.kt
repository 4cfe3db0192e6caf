/*
 * Marks days with a dot by looking each CalendarDay up in a set fixed at construction, so new
 * events need a new decorator.
 */
package pl.norririo.treespot.componentEvent.calendar.decorator

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

/**
 * Puts a dot under each day an event starts on.
 */
class ExistingEventDecorator(private val eventDays: HashSet<CalendarDay>) : DayViewDecorator {

    override fun shouldDecorate(day: CalendarDay) = day in eventDays

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(DOT_RADIUS))
    }

    private companion object {
        /**
         * The same radius is used for every marked day.
         */
        const val DOT_RADIUS = 5f
    }
}
