/*
 * Turns raw quest ranking responses into UserRankingQuestResponse values by overriding the
 * OldApiResponseFactory hooks. A success body is parsed into UserQuestRankingApi by a freshly
 * built Moshi and then mapped. Failure bodies yield the shared Failure object, and both error
 * hooks end in ServerError.
 */
package pl.norririo.framework.questUserAccount.ranking

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.questUserAccount.network.factory.OldApiResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class UserRankingQuestResponseFactory : OldApiResponseFactory<UserRankingQuestResponse>() {

    override fun createSuccessResponse(json: String): UserRankingQuestResponse {
        return UserRankingQuestResponse.Success(Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(UserQuestRankingApi::class.java)
            .fromJson(json)!!
            .mapToUserRanking())
    }

    override fun createFailureResponse(json: String): UserRankingQuestResponse {
        return UserRankingQuestResponse.Failure
    }

    /**
     * errorJson is not read, so every server error wraps a new IllegalStateException.
     */
    override fun createServerError(errorJson: String): UserRankingQuestResponse {
        return UserRankingQuestResponse.ServerError(RequestFailure(IllegalStateException()))
    }

    override fun createRequestError(failure: RequestFailure): UserRankingQuestResponse {
        return UserRankingQuestResponse.ServerError(failure)
    }
}
