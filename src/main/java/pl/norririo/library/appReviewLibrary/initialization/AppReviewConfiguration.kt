package pl.norririo.library.appReviewLibrary.initialization

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import pl.norririo.library.appReviewLibrary.networking.ReviewApi
import pl.norririo.library.appReviewLibrary.review.ReviewFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * url is the feedback server the negative reviews go to; appId, version and isDevelop are sent
 * with each of them.
 */
class AppReviewConfiguration(
    val url: String,
    val appId: String,
    val version: String,
    val isDevelop: Boolean
) {

    /**
     * Needs Koin started with the application's context. The factory made here is also
     * available from Koin.
     */
    fun initializeFactory(happySessionConfig: HappySessionConfig): ReviewFactory {
        val context = GlobalContext.get().get<Context>()
        val reviewApi = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                )
            )
            .build()
            .create(ReviewApi::class.java)
        val factory = ReviewFactory(
            this,
            happySessionConfig,
            context.getSharedPreferences("APP_REVIEW", Context.MODE_PRIVATE),
            reviewApi
        )
        loadKoinModules(module {
            single { factory }
        })
        return factory
    }
}
