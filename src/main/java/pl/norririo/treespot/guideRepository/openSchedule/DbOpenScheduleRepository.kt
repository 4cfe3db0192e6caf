/*
 * Gives an item's opening schedules, one per open_time_period, and puts first the periods that
 * contain today.
 */
package pl.norririo.treespot.guideRepository.openSchedule

import java.util.Calendar
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * Opening hours by period of the year (open_time_period, from day_start.month_start to
 * day_finish.month_finish, possibly over the new year) and week day (open_time).
 */
class DbOpenScheduleRepository(private val loader: CoroutineSimpleLoader) : OpenScheduleRepository {

    /**
     * from and to are month*100 + day, e.g. 15 May is 515, so dates compare as plain numbers.
     */
    private class Row(val period: Int, val from: Int, val to: Int, val day: OpenSchedule.Day)

    override suspend fun getForItem(itemId: ItemId): List<OpenSchedule> {
        /**
         * The inner join leaves out periods that have no open_time rows; ORDER BY keeps each
         * period's days in day order.
         */
        val sql = RawSql(
            "SELECT open_time_period.id as period_id, day_start, day_finish, month_start, month_finish, day, open, close " +
                "FROM open_time_period INNER JOIN open_time ON open_time.open_time_period_id = open_time_period.id " +
                "WHERE open_time_period.item_id = ? ORDER BY open_time_period.id, day",
            listOf(itemId.rawValue.toString()),
        )
        val rows = loader.loadItems(sql) {
            Row(
                getInt("period_id"),
                getInt("month_start") * 100 + getInt("day_start"),
                getInt("month_finish") * 100 + getInt("day_finish"),
                OpenSchedule.Day(getInt("day"), text("open"), text("close")),
            )
        }
        /**
         * Calendar.MONTH starts at 0, hence the +1; 3 January gives 103.
         */
        val today = Calendar.getInstance().let { (it.get(Calendar.MONTH) + 1) * 100 + it.get(Calendar.DAY_OF_MONTH) }
        /**
         * true sorts above false, so the periods containing today come first, and the stable sort
         * keeps id order among the rest. A period from 1101 to 0331 wraps the new year: today 115
         * matches through today <= to.
         */
        return rows.groupBy { it.period }.values
            .sortedByDescending { period -> period.first().let { if (it.from <= it.to) today in it.from..it.to else today >= it.from || today <= it.to } }
            .map { period -> OpenSchedule(period.map { it.day }) }
    }
}
