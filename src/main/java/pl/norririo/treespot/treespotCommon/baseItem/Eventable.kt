/*
 * Event items with start and end dates, formatted as text in the default locale.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import java.text.SimpleDateFormat
import java.util.Date

interface Eventable {
    val startDate: Date
    val endDate: Date

    fun createStartTimeString() = createTimeString(startDate)
    fun createEndTimeString() = createTimeString(endDate)

    private fun createTimeString(date: Date): String {
        // A time of exactly midnight prints the date only; any other time appends 24-hour HH:mm.
        val formatter = if (date.hours == 0 && date.minutes == 0) {
            SimpleDateFormat("d MMMM yyyy")
        } else {
            SimpleDateFormat("d MMMM yyyy, HH:mm")
        }
        return formatter.format(date)
    }

}
