/*
 * Three outcomes of a quiz ranking request: a parsed UserQuizRanking, a plain failure, or a
 * wrapped RequestFailure.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UserRankingQuizResponse {

    class Success(val userQuizRanking: UserQuizRanking) : UserRankingQuizResponse()

    object Failure : UserRankingQuizResponse()

    data class ServerError(val requestFailure: RequestFailure) : UserRankingQuizResponse()
}
