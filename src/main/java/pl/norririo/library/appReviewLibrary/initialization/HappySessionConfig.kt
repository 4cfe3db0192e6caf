package pl.norririo.library.appReviewLibrary.initialization

import kotlin.time.Duration

/**
 * The user is asked for a review after sessionCount sessions that each lasted at least
 * sessionDuration.
 */
data class HappySessionConfig(val sessionCount: Int, val sessionDuration: Duration)
