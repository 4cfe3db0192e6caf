/*
 * Formats a Duration as hours:minutes:seconds. The split is chosen by size, each field is passed
 * through DurationDecimalFormat.format0before, and fractions of a second are dropped.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration

object ColonMinuteFormatter {
    fun format(duration: Duration): String {
        val wholeSeconds = duration.inSeconds.toInt()
        when {
            wholeSeconds < 60 -> {
                return "00:00:${DurationDecimalFormat().format0before(wholeSeconds)}"
            }
            wholeSeconds < 3600 -> {
                val wholeMinutes = duration.inMinutes.toInt()
                // Here 60·m ≤ s < 60·(m+1) ≤ 120·m for m ≥ 1, so the modulus equals s − 60·m; e.g.
                // 185 s gives m = 3 and 5 seconds.
                val seconds = wholeSeconds % (60 * wholeMinutes)
                return "00:${DurationDecimalFormat().format0before(wholeMinutes)}:${
                    DurationDecimalFormat().format0before(
                        seconds
                    )
                }"

            }
            else -> {
                val wholeHours = duration.inHours.toInt()
                val wholeMinutes = (duration.inMinutes - 60.0 * wholeHours).toInt()
                val wholeSeconds = (duration.inSeconds - (3600.0 * wholeHours + 60.0 * wholeMinutes)).toInt()
                val minutes = DurationDecimalFormat().format0before(wholeMinutes)
                val seconds = DurationDecimalFormat().format0before(wholeSeconds)
                // Hours of 100 or more bypass format0before and are printed as a plain integer.
                return if (wholeHours < 100) {
                    val hours = DurationDecimalFormat().format0before(wholeHours)
                    "$hours:$minutes:$seconds"
                } else {
                    "$wholeHours:$minutes:$seconds"
                }
            }
        }
    }

}
