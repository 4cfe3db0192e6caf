/*
 * Retrofit endpoint that posts a NegativeReview as the request body to the reviews path under the
 * base url.
 */
package pl.norririo.library.appReviewLibrary.networking

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ReviewApi {

    @POST("reviews")
    suspend fun sendNegativeReview(@Body review: NegativeReview): Response<Unit>
}

internal data class NegativeReview(
    val appId: String,
    val version: String,
    val isDevelop: Boolean,
    val email: String,
    val comment: String
)
