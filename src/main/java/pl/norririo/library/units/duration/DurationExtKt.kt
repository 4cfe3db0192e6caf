/*
 * Exposes each duration formatter as an extension on Duration, each delegating to one formatter
 * object; MultiplatformDuration forwards its text methods here.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration
import pl.norririo.library.kotlinUtils.languages.Language

fun Duration.toStringMinute() = TextMinuteFormatter.format(this)

fun Duration.toStringSecond(language: Language) = TextSecondFormatter.format(duration = this, language = language)

fun Duration.toStringColon() = ColonMinuteFormatter.format(this)

fun Duration.toStringApostrophe() = ApostropheHourMinuteFormatter.format(this)
