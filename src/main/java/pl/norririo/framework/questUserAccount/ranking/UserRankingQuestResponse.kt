/*
 * Three outcomes of a quest ranking request: a parsed ranking, a plain failure, or a wrapped
 * RequestFailure.
 */
package pl.norririo.framework.questUserAccount.ranking

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class UserRankingQuestResponse {

    class Success(val userQuestRanking: UserQuestRanking) : UserRankingQuestResponse()

    object Failure : UserRankingQuestResponse()

    data class ServerError(val requestFailure: RequestFailure) : UserRankingQuestResponse()
}
