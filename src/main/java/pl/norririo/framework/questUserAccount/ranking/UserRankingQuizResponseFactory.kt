/*
 * Turns raw quiz ranking responses into UserRankingQuizResponse values through the
 * RestResponseFactory hooks. A success body is parsed into UserQuizRankingApi by a new Moshi, and
 * its nulls are defaulted. Failure bodies give Failure, and server and request errors both give
 * ServerError.
 */
package pl.norririo.framework.questUserAccount.ranking

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.questUserAccount.network.factory.RestResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class UserRankingQuizResponseFactory : RestResponseFactory<UserRankingQuizResponse>() {

    override fun createSuccessResponse(json: String): UserRankingQuizResponse {
        return UserRankingQuizResponse.Success(Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(UserQuizRankingApi::class.java)
            .fromJson(json)!!
            .mapToUserRanking())
    }

    override fun createFailureResponse(json: String): UserRankingQuizResponse {
        return UserRankingQuizResponse.Failure
    }

    /**
     * errorJson is ignored, so the failure always holds a new IllegalStateException.
     */
    override fun createServerError(errorJson: String): UserRankingQuizResponse {
        return UserRankingQuizResponse.ServerError(RequestFailure(IllegalStateException()))
    }

    override fun createRequestError(failure: RequestFailure): UserRankingQuizResponse {
        return UserRankingQuizResponse.ServerError(failure)
    }
}
