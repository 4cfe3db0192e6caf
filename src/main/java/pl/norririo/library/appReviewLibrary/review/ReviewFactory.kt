/*
 * Holds the parts that AppReviewConfiguration.initializeFactory builds and hands the same ones to
 * each AppReview. Its constructor is internal, so code outside the module gets a factory only from
 * initializeFactory or Koin.
 */
package pl.norririo.library.appReviewLibrary.review

import android.content.SharedPreferences
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.networking.ReviewApi

class ReviewFactory internal constructor(
    private val configuration: AppReviewConfiguration,
    private val happySessionConfig: HappySessionConfig,
    private val preferences: SharedPreferences,
    private val reviewApi: ReviewApi
) {

    /**
     * Every review made here reads and writes the same stored sessions and choice.
     */
    fun create() = AppReview(configuration, happySessionConfig, preferences, reviewApi)
}
