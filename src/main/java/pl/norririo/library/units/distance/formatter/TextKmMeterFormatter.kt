/*
 * Formats a Distance for display: whole metres below 1 km, kilometres with decimals up to 10 km,
 * and whole kilometres beyond that.
 */
package pl.norririo.library.units.distance.formatter

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceDecimalFormat

object TextKmMeterFormatter {
    fun format(distance: Distance): String {
        val m = distance.inMeters
        return when {
            // Negative distances yield an empty string, while NaN fails every comparison and ends
            // in the last branch as "0 km".
            m < 0 -> {
                ""
            }
            m < 1000 -> {
                val i = m.toInt()
                "$i m"
            }
            m < 10000 -> {
                val i = distance.inKilometers.toInt()
                // For example, 2345 m gives i = 2 with 345 m left, so 2.345 is formatted, but 1050
                // m gives "1 km".
                val wholeMeters = (distance.inMeters - 1000 * i).toInt()
                val k = if (wholeMeters > 99)
                    DistanceDecimalFormat().format(m / 1000) else
                    i.toString()
                "$k km"
            }
            else -> {
                val i = (m / 1000).toInt()
                "$i km"
            }
        }
    }
}
