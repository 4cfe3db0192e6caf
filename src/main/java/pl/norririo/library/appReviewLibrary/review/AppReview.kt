/*
 * Decides when to ask the user for a review and records the answer in the given shared
 * preferences, so every instance built over the same preferences sees one state.
 * applicationStarted counts happy sessions. shouldAskForReview turns true once that count reaches
 * sessionCount, unless a final choice is stored. askLater resets the count, so the next ask waits
 * for sessionCount more happy sessions. Negative reviews go to the feedback server through
 * reviewApi.
 */
package pl.norririo.library.appReviewLibrary.review

import android.content.SharedPreferences
import java.io.IOException
import kotlinx.coroutines.delay
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.networking.NegativeReview
import pl.norririo.library.appReviewLibrary.networking.ReviewApi

class AppReview internal constructor(
    private val configuration: AppReviewConfiguration,
    private val happySessionConfig: HappySessionConfig,
    private val preferences: SharedPreferences,
    private val reviewApi: ReviewApi
) {

    private val happySessions: Int
        get() = preferences.getInt(happySessionsKey, 0)

    /**
     * The choice is stored by its enum name; valueOf throws on a stored string that is no
     * ReviewChoice name.
     */
    private val choice: ReviewChoice?
        get() = preferences.getString(choiceKey, null)?.let { ReviewChoice.valueOf(it) }

    /**
     * Example with sessionCount 3: after two happy sessions and no choice this is false, and after
     * the third it is true. After neverAsk it stays false whatever the count.
     */
    val shouldAskForReview: Boolean
        get() = choice?.isFinal != true && happySessions >= happySessionConfig.sessionCount

    /**
     * Call when the application starts. Suspends for the session duration; a session the app
     * lives through that long counts as happy.
     */
    suspend fun applicationStarted() {
        delay(happySessionConfig.sessionDuration)
        // delay throws when the coroutine is cancelled, so a session cut short is not counted.
        preferences.edit().putInt(happySessionsKey, happySessions + 1).apply()
    }

    fun like() = saveChoice(ReviewChoice.LIKE)

    fun dislike() = saveChoice(ReviewChoice.DISLIKE)

    fun agreedToReview() = saveChoice(ReviewChoice.RATED)

    fun neverAsk() = saveChoice(ReviewChoice.NEVER)

    /**
     * Counting happy sessions starts again. A final choice (never, rated) is kept.
     */
    fun askLater() {
        if (choice?.isFinal != true) {
            saveChoice(ReviewChoice.LATER)
        }
        // The count is reset even when a final choice is kept.
        preferences.edit().putInt(happySessionsKey, 0).apply()
    }

    /**
     * Sends the review to the feedback server; true when the server accepted it.
     */
    suspend fun sendNegativeReview(email: String, comment: String): Boolean {
        val review = NegativeReview(
            configuration.appId,
            configuration.version,
            configuration.isDevelop,
            email,
            comment
        )
        return try {
            // A non-2xx answer gives false. Only IOException is caught; other exceptions reach the
            // caller.
            reviewApi.sendNegativeReview(review).isSuccessful
        } catch (e: IOException) {
            false
        }
    }

    private fun saveChoice(choice: ReviewChoice) {
        preferences.edit().putString(choiceKey, choice.name).apply()
    }

    private companion object {
        const val happySessionsKey = "HAPPY_SESSIONS"
        const val choiceKey = "REVIEW_CHOICE"
    }
}
