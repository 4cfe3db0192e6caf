/*
 * Checks that OpenSchedule merges consecutive days with equal hours into ranges and that
 * OpenTimeRangeView prints them. The test runs under a US default locale, which is restored in
 * finally.
 */
package pl.norririo.treespot.guideCommon.openSchedule

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class OpenScheduleTest {

    @Test
    fun followingDaysWithTheSameHoursMakeOneLine() {
        val defaultLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            // Saturday comes first in the data, Wednesday is missing.
            val schedule = OpenSchedule(listOf(6, 1, 2, 4, 5, 7).map {
                // Days 1 to 5 open 09:00–17:00, and days 6 and 7 open 10:00–14:00. The gap at day
                // 3 splits the weekdays into two lines.
                if (it < 6) OpenSchedule.Day(it, "09:00", "17:00") else OpenSchedule.Day(it, "10:00", "14:00")
            })
            val lines = schedule.sameHoursWeekDayRanges.map {
                // Each range prints from its first day to its last.
                OpenTimeRangeView(it.days.first(), it.days.last(), it.open, it.close).toPrintable()
            }
            assertEquals(
                listOf(
                    "Monday - Tuesday" to "09:00 - 17:00",
                    "Thursday - Friday" to "09:00 - 17:00",
                    "Saturday - Sunday" to "10:00 - 14:00",
                ),
                lines
            )
        } finally {
            Locale.setDefault(defaultLocale)
        }
    }
}
