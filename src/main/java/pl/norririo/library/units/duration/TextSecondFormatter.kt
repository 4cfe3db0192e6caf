/*
 * Formats a Duration as text: hours and minutes above an hour, seconds alone below a minute, and
 * minutes and seconds otherwise, with the seconds label chosen by language.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration
import pl.norririo.library.kotlinUtils.languages.Language

object TextSecondFormatter {
    fun format(duration: Duration, language: Language): String {
        val secondText = if (language == Language.POLISH) "sek" else "sec"
        val minutes = duration.inMinutes

        val string = when {
            // Above 60 minutes the seconds are dropped and the hours go through
            // DurationDecimalFormat.
            minutes > 60.0 -> {
                val hours = minutes / 60
                val wholeHours = hours.toInt()
                val wholeMinutes = minutes - 60 * wholeHours
                var s = "${DurationDecimalFormat().format(wholeHours.toDouble())} h"
                if (wholeMinutes > 0)
                    s = "$s ${wholeMinutes.toInt()} min"
                s

            }
            duration.inSeconds < 60 -> {
                "${duration.inSeconds.toInt()} $secondText"
            }
            else -> {
                // Covers 60 s up to exactly 60 min; e.g. 125 s gives "2 min 5 sec", and a zero
                // remainder leaves just "2 min".
                val wholeMinutes = minutes.toInt()
                val wholeSeconds = (duration.inSeconds - 60 * wholeMinutes).toInt()
                var s = "$wholeMinutes min"
                if (wholeSeconds > 0)
                    s = "$s $wholeSeconds $secondText"
                s
            }
        }
        return (string)
    }
}
