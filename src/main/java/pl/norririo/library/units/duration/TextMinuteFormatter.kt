/*
 * Formats a Duration as whole hours and minutes, dropping seconds.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration

object TextMinuteFormatter {
    fun format(duration: Duration): String {
        val minutes = duration.inMinutes

        val string = when {
            // Only durations strictly over 60 minutes take this branch; e.g. 125.5 min gives "2 h
            // 5 min", 120.4 min gives "2 h", and exactly 60 gives "60 min".
            minutes > 60.0 -> {
                val hours = (minutes / 60).toInt()
                val wholeMinutes = minutes - 60 * hours
                val s = "$hours h"
                if (wholeMinutes >= 1)
                    "$s ${wholeMinutes.toInt()} min" else
                    s
            }
            else -> "${minutes.toInt()} min"
        }
        return (string)
    }
}
