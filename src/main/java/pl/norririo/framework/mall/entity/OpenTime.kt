package pl.norririo.framework.mall.entity

import java.util.Calendar
import java.util.Date

/**
 * A store's week of [openTimes]; a store that has none keeps Store.defaultOpenTime.
 */
class OpenTime(openTimes: List<StoreOpenTime>) {

    private val week: List<StoreOpenTime> = openTimes.ifEmpty { Store.defaultOpenTime.orEmpty() }

    /**
     * The hours of the week day of [date]; a day missing from the week is a closed one.
     */
    fun getOpenTime(date: Date): StoreOpenTime {
        val day = dayOfWeek(date)
        return week.firstOrNull { it.day == day } ?: StoreOpenTime(day)
    }

    /**
     * OPEN from the opening time until the closing one, e.g. 9:00 to 20:59 for 09:00-21:00.
     */
    fun getOpenTimeState(date: Date): OpenTimeState {
        val hours = getOpenTime(date)
        if (hours.open.isEmpty() || hours.close.isEmpty()) return OpenTimeState.CLOSED
        val calendar = Calendar.getInstance().apply { time = date }
        val now = "%02d:%02d".format(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        return if (now >= hours.open && now < hours.close) OpenTimeState.OPEN else OpenTimeState.CLOSED
    }

    // Calendar counts from Sunday (1) to Saturday (7).
    private fun dayOfWeek(date: Date): Int =
        (Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
}
