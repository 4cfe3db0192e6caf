package pl.norririo.treespot.guideCommon.openSchedule

import java.text.DateFormatSymbols

/**
 * One line of opening hours: the days from [firstDay] to [lastDay] (1 Monday to 7 Sunday) and
 * their hours.
 */
class OpenTimeRangeView(
    private val firstDay: Int,
    private val lastDay: Int,
    private val open: String,
    private val close: String,
) {
    /**
     * The days (e.g. "Monday - Friday", one name for a single day, in the default locale) and the
     * hours ("09:00 - 17:00").
     */
    fun toPrintable(): Pair<String, String> {
        val days = if (firstDay == lastDay) dayName(firstDay) else "${dayName(firstDay)} - ${dayName(lastDay)}"
        return days to "$open - $close"
    }

    // DateFormatSymbols counts from Calendar.SUNDAY (1), the schedule from Monday.
    private fun dayName(day: Int) = DateFormatSymbols.getInstance().weekdays[day % 7 + 1]
}
