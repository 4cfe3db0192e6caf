/*
 * Applies one selection drawable to the calendar, so picked days are drawn with it.
 */
package pl.norririo.treespot.componentEvent.calendar.decorator

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Draws the days the user picks with [selectionDrawable].
 */
class SelectedEventDecorator(private val selectionDrawable: Drawable) : DayViewDecorator {

    /**
     * True for every day, so the drawable is set on all days. The calendar uses a selection
     * drawable only for selected days.
     */
    override fun shouldDecorate(day: CalendarDay) = true

    override fun decorate(view: DayViewFacade) {
        view.setSelectionDrawable(selectionDrawable)
    }
}
