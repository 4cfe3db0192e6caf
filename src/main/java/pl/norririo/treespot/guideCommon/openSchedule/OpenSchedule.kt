package pl.norririo.treespot.guideCommon.openSchedule

/**
 * The opening hours of an item: [days] holds each week day it opens (1 Monday to 7 Sunday) with
 * its hours, e.g. "09:00" to "17:00".
 */
class OpenSchedule(val days: List<Day>) {

    class Day(val day: Int, val open: String, val close: String)

    class SameHoursRange(val days: List<Int>, val open: String, val close: String)

    /**
     * Following week days with the same hours joined, in week order: Monday to Friday 9-17 and
     * Saturday 10-14 give two ranges.
     */
    val sameHoursWeekDayRanges: List<SameHoursRange>
        get() = days.sortedBy { it.day }.fold(mutableListOf()) { ranges, day ->
            val last = ranges.lastOrNull()
            if (last != null && last.open == day.open && last.close == day.close && last.days.last() == day.day - 1) {
                ranges[ranges.lastIndex] = SameHoursRange(last.days + day.day, day.open, day.close)
            } else {
                ranges += SameHoursRange(listOf(day.day), day.open, day.close)
            }
            ranges
        }
}
