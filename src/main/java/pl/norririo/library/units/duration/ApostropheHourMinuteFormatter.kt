/*
 * Splits a Duration into whole hours, minutes and seconds and writes them as hours, prime-marked
 * minutes and double-prime-marked seconds, always showing the hour even when it is zero.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration

object ApostropheHourMinuteFormatter {
    fun format(duration: Duration): String {
        val s = duration.inSeconds
        if (s < 60.0) {
            return "0h 0\u2032 ${duration.inSeconds.toInt()}\u2033"
        } else if (s < 3600.0) {
            val wholeMinutes = duration.inMinutes.toInt()
            val wholeSeconds = duration.inSeconds - 60 * wholeMinutes
            return "0h $wholeMinutes\u2032 ${wholeSeconds.toInt()}\u2033"
        } else {
            val wholeHours = duration.inHours.toInt()
            val wholeMinutes = (duration.inMinutes - 60.0 * wholeHours).toInt()
            // For example, 3725 s is 1 hour, 2 minutes and 5 seconds, giving "1h 2′ 5″".
            val wholeSeconds = duration.inSeconds - (3600.0 * wholeHours + 60.0 * wholeMinutes)
            return "${wholeHours}h $wholeMinutes\u2032 ${wholeSeconds.toInt()}\u2033"
        }
    }

}
