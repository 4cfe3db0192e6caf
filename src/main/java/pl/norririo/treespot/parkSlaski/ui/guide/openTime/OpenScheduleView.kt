package pl.norririo.treespot.parkSlaski.ui.guide.openTime

import android.view.View
import android.widget.TextView

import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.openSchedule.OpenTimeRangeView
import pl.norririo.treespot.parkSlaski.R

class OpenScheduleView(private val itemView: View) {

    fun bind(openSchedule: OpenSchedule) {
        val weekdays = StringBuilder()
        val openHours = StringBuilder()
        // Every range appends exactly one line to both builders, so the names column and the hours
        // column stay aligned row by row. A range with empty days makes first() throw.
        openSchedule.sameHoursWeekDayRanges
            .map { range ->
                OpenTimeRangeView(range.days.first(), range.days.last(), range.open, range.close)
            }
            .forEach { view ->
                weekdays.append(view.toPrintable().first)
                openHours.append(view.toPrintable().second)
                // The last row also ends with a line feed.
                weekdays.append("\n") //todo: is such line feed the best way? Maybe LinearLayouts? With dividers?
                openHours.append("\n") //todo: is such line feed the best way? Maybe LinearLayouts? With dividers?
            }
        itemView.findViewById<TextView>(R.id.open_schedule_content_group_names)
            .text = weekdays.toString()
        itemView.findViewById<TextView>(R.id.open_schedule_content_group_values)
            .text = openHours.toString()
    }
}
