/*
 * Converts between Duration and MultiplatformDuration by wrapping and unwrapping the same
 * Duration.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration

fun Duration.toMultiplatformDuration(): MultiplatformDuration = MultiplatformDuration(this)

fun MultiplatformDuration.toKotlinDuration(): Duration = duration
