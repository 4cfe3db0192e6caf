package pl.norririo.treespot.componentEvent.calendar

import java.util.Calendar
import java.util.Date

/**
 * The day of this date as the calendar (material-calendarview 1.4, which takes days as Dates)
 * holds it: its local midnight.
 */
fun Date.toLocalDate(): Date = Calendar.getInstance().also {
    it.time = this
    it.set(Calendar.HOUR_OF_DAY, 0)
    it.set(Calendar.MINUTE, 0)
    it.set(Calendar.SECOND, 0)
    it.set(Calendar.MILLISECOND, 0)
}.time

/**
 * A day picked on the calendar as a plain date (its local midnight).
 */
fun Date.toJavaDate(): Date = toLocalDate()
